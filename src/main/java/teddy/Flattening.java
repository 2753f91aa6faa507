/*
 * Flattens a triangle mesh into 2D texture and pattern coordinates using a two-pass least-squares
 * solve. A flatten entry point builds pinning constraints. Then registration records a local frame
 * for each edge from its endpoints and opposite vertices, compile assembles and factors one sparse
 * system per pass, and solve runs the two passes. Pass 0 fits each edge to a similarity transform
 * estimated from its neighbours. Pass 1 takes only the rotation from pass 0's result, drops the
 * scale, and refits the edges to the rotated original edge vectors. All intermediate data sits in
 * static fields, so the calls must follow this order and only one mesh is handled at a time.
 */
package teddy;

import VisualNumerics.math.DoubleLU;
import VisualNumerics.math.DoubleMatrix;

import java.util.ArrayList;
import java.util.List;

import umfpack.Umfpack;

public class Flattening {

	private static boolean print_count = true;

	/**
	 * Selects the sparse UMFPACK solver; when false, compile and update_main use dense transposes
	 * and an LU factorization of A^T A stored in AT and doubleLU.
	 */
	static boolean USE_UMFPACK = true;

	public static int OUR_METHOD_WEIGHT = 1000000;
	/**
	 * Constraint rows are scaled far above the edge weight of 1, so the least-squares fit keeps
	 * constrained vertices very near their targets; e.g. a 1-unit miss costs 10^12 in squared
	 * residual against 1 for an edge.
	 */
	public static int constraint_weight = OUR_METHOD_WEIGHT;

	public final static int NORMAL_WEIGHT = 1;
	public final static int EDGE_WEIGHT = 1000;

	/**
	 * Endpoint indices of the seed edge, recorded by flatten_ARAPflattenig.
	 */
	private static int start_v_index;
	private static int end_v_index;

	/**
	 * Pins the mesh's center edge and runs the full pipeline; edge weights are reset to 1 here
	 * because edge_weights is static state read by compile_main and update_main.
	 */
	public static void flatten_ARAPflattenig(Polyhedron p) {

		System.out.println("---flatten using rigid ---");

		List constraints = new ArrayList();

		p.constraints_faces = new ArrayList();

		edge_weights = new double[p.edges.size()];
		for (int i = 0; i < p.edges.size(); i++) {
			edge_weights[i] = 1;
		}

		Edge seed_edge = p.get_center_edge();

		// Builds two constraints from the target points (0,0) and (edge length, 0) on the seed
		// edge's endpoints. In pass 1 the edge rows hold only coordinate differences, so without
		// pinned vertices the translation would be undetermined.
		add_constraints_flatten_edge(constraints, seed_edge);
		start_v_index = seed_edge.start.index;
		end_v_index = seed_edge.end.index;


		// Must run before compile, because it fills edge_neighbor_indices and dTcs, which
		// compile_main reads; it also overwrites the tx/ty of the vertices it visits with
		// local-frame values.
		registration(p);

		compile(p, constraints);

		solve(p, constraints);
	}

	/**
	 * The target x of the end point is the 3D edge length, so the pinned pair keeps its original
	 * distance.
	 */
	static void add_constraints_flatten_edge(List constraints, Edge edge) {
		constraints.add(new Constraint(new Vertex2D(0, 0), edge.start.index, 1,
				0, 0, 0, 0));
		constraints.add(new Constraint(new Vertex2D(edge.length(), 0),
				edge.end.index, 1, 0, 0, 0, 0));

		edge.start.fixed = true;
		edge.end.fixed = true;
	}

	/**
	 * Pins fixed_face's vertices on a circle of radius 50 and constraints_vertices on a circle of
	 * radius 300, both in the 2D frame of fixed_face's plane, and then flattens. Each pinned point
	 * keeps its direction from the circle's center; only its distance changes.
	 */
	public static void flatten_ARAPflattenig2(Polyhedron p,
			Face fixed_face, List<Vertex> constraints_vertices) {

		System.out.println("---flatten using rigid ---");

		List constraints = new ArrayList();

		p.constraints_faces = new ArrayList();

		edge_weights = new double[p.edges.size()];
		for (int i = 0; i < p.edges.size(); i++) {
			edge_weights[i] = 1;
		}

		// All pinned 2D positions are taken in this plane through the face's first three vertices.
		Plane plane = new Plane(fixed_face.get_vertex(0),
												fixed_face.get_vertex(1),
												fixed_face.get_vertex(2) );
		

		double r=50.0d;
		
		Vertex center3D = fixed_face.get_center();
		Vertex2D center2D= plane.get2Dcoordinate(center3D);
		
		for(int i=0; i<fixed_face.edges.length; i++){
			Vertex v= fixed_face.get_vertex(i);
			Vertex2D vertex2D= plane.get2Dcoordinate(v);
			
			// Rescales the offset from the face center to length r; e.g. an offset (3,4)
			// normalizes to (0.6,0.8) and becomes (30,40).
			Vector2D vec= new Vector2D(center2D, vertex2D);
			vec.normalize();
			vec.multiply(r);
			
			Vertex2D v2D= center2D.add_vector(vec);
			
			constraints.add(new Constraint(v2D, v.index, 1, 0, 0, 0, 0)); 
			
			v.fixed= true;
		}
		
		r=300.0d;
		
		// Second group: these vertices are pushed out around their own 2D centroid, not the face
		// center.
		List<Vertex2D> constraints_vertices2Ds = new ArrayList<>();
		Vector2D center= new Vector2D(0, 0); 
		
		for(int i=0; i<constraints_vertices.size(); i++){
			Vertex v= constraints_vertices.get(i);
			
			Vertex2D vertex2D= plane.get2Dcoordinate(v);
			constraints_vertices2Ds.add(vertex2D);
			
			center.add(vertex2D);
		}
		
		// Turns the coordinate sum into the centroid. With an empty list the factor is infinite,
		// but the next loop then runs zero times, so the centroid is never used.
		center.multiply(1.0d / constraints_vertices.size());
		
		for(int i=0; i<constraints_vertices2Ds.size(); i++){
			Vertex v= constraints_vertices.get(i);
			Vertex2D vertex2D= constraints_vertices2Ds.get(i);
			
			Vector2D vec= new Vector2D(center, vertex2D);
			vec.normalize();
			vec.multiply(r);
			
			Vertex2D v2D= center.add_vector(vec);
			
			constraints.add(new Constraint(v2D, v.index, 1, 0, 0, 0, 0)); 
			
			v.fixed= true;
		}
		
		

		registration(p);

		compile(p, constraints);

		solve(p, constraints);
	}
	
	/**
	 * Adds the same constraints and fixed flags as add_constraints_flatten_edge.
	 */
	static void add_constraints_flatten_edge2(List constraints, Edge edge) {
		constraints.add(new Constraint(new Vertex2D(0, 0), edge.start.index, 1,
				0, 0, 0, 0));
		constraints.add(new Constraint(new Vertex2D(edge.length(), 0),
				edge.end.index, 1, 0, 0, 0, 0));

		edge.start.fixed = true;
		edge.end.fixed = true;
	}


	/**
	 * Per-edge factor applied to that edge's matrix rows and its right-hand side; both entry
	 * points set every entry to 1.
	 */
	static double[] edge_weights;
	/**
	 * For each edge: the mesh indices of its start, its end, then the opposite vertex of each
	 * adjacent face that exists, so 2 to 4 entries. Column pairs j in Tcs and dTcs follow this
	 * order.
	 */
	static int[][] edge_neighbor_indices;
	/**
	 * For each edge: a 2 x 2k map from the neighbours' stacked coordinates to the edge vector
	 * rotated and scaled by the fitted similarity; pass 0 subtracts it in the edge rows.
	 */
	static double[][][] dTcs;
	/**
	 * For each edge: the first two rows of the least-squares solver (A^T A)^-1 A^T, which give the
	 * similarity coefficients c and s from the neighbours' current positions.
	 */
	static double[][][] Tcs;
	/**
	 * Each edge in its local frame; always (length, 0), since registration puts start at the
	 * origin and end on the x axis.
	 */
	static Vector2D[] original_edge_vectors;

	/**
	 * Builds a local 2D frame for each edge and the linear map from its neighbours' positions to
	 * the best-fit similarity of that frame. It writes scratch coordinates into vertices' tx/ty,
	 * so those values only hold for the current edge inside the loop.
	 */
	static void registration(Polyhedron mesh) {
		int n_edges = mesh.edges.size();
		int n_vertices = mesh.vertices.size();

		Tcs = new double[mesh.edges.size()][][];
		dTcs = new double[n_edges][][];
		edge_neighbor_indices = new int[n_edges][];
		original_edge_vectors = new Vector2D[mesh.edges.size()];

		for (int i = 0; i < n_edges; i++) {
			Edge edge = mesh.edges(i);

			ArrayList vs = new ArrayList();
			vs.add(edge.start);
			edge.start.tx = 0;
			edge.start.ty = 0;
			vs.add(edge.end);
			edge.end.tx = edge.length();
			edge.end.ty = 0;

			if (edge.left_face != null) {
				Vertex v = edge.left_face.get_opposite_vertex(edge);

				vs.add(v);

				// x runs along the edge and y = normal × x lies in the face plane, so the opposite
				// vertex gets in-plane coordinates that keep its distances to both endpoints.
				Vector3D x_vec = new Vector3D(edge.start, edge.end);
				Vector3D normal = edge.left_face.normal;
				Vector3D y_vec = Vector3D.cross_product(normal, x_vec);
				x_vec.normalize();
				y_vec.normalize();

				Vector3D vec = new Vector3D(edge.start, v);
				v.tx = Vector3D.dot_product(vec, x_vec);
				v.ty = Vector3D.dot_product(vec, y_vec);
			}

			if (edge.right_face != null) {
				Vertex v = edge.right_face.get_opposite_vertex(edge);

				vs.add(v);

				Vector3D x_vec = new Vector3D(edge.start, edge.end);
				Vector3D normal = edge.right_face.normal;
				Vector3D y_vec = Vector3D.cross_product(normal, x_vec);
				x_vec.normalize();
				y_vec.normalize();

				Vector3D vec = new Vector3D(edge.start, v);
				v.tx = Vector3D.dot_product(vec, x_vec);
				v.ty = Vector3D.dot_product(vec, y_vec);
			}


			edge_neighbor_indices[i] = new int[vs.size()];
			for (int j = 0; j < vs.size(); j++)
				edge_neighbor_indices[i][j] = ((Vertex) vs.get(j)).index;


			// Each neighbour adds rows [tx, ty, 1, 0] and [ty, -tx, 0, 1], which model x' = c·tx +
			// s·ty + t1 and y' = -s·tx + c·ty + t2 for the unknowns (c, s, t1, t2).
			double[][] A = new double[vs.size() * 2][4];
			for (int j = 0; j < vs.size(); j++) {
				Vertex v = (Vertex) vs.get(j);
				double Ax[] = new double[] { v.tx, v.ty, 1, 0 };
				double Ay[] = new double[] { v.ty, -v.tx, 0, 1 };
				A[j * 2] = Ax;
				A[j * 2 + 1] = Ay;
			}
			double[][] AT = transpose(A);
			// The least-squares pseudo-inverse; inverse prints the exception and returns null if
			// inversion throws.
			double[][] Tcst = multiply(inverse(multiply(AT, A)), AT);

			Vector2D d = new Vector2D(edge.end.tx - edge.start.tx,
					edge.end.ty - edge.start.ty);
			original_edge_vectors[i] = d;

			Tcs[i] = new double[2][vs.size() * 2];
			Tcs[i][0] = Tcst[0];
			Tcs[i][1] = Tcst[1];

			// Multiplying by [[dx, dy],[dy, -dx]] turns (c, s) into (c·dx + s·dy, c·dy - s·dx),
			// the original edge vector rotated and scaled by the fitted similarity. This is the
			// same rotation applied in get_rotated_edge_vectors.
			double dxy[][] = { { d.x, d.y }, { d.y, -d.x } };

			dTcs[i] = multiply(dxy, Tcs[i]);
		}
	}

	/**
	 * Builds and factors the matrix for each pass. With UMFPACK it first releases any
	 * factorizations from an earlier compile, then stores one handle per pass in id.
	 */
	public static void compile(Polyhedron mesh, List constraints) {
		int n_edges = mesh.edges.size();
		int n_vertices = mesh.vertices.size();
		int n_constraints = constraints.size();

		if (USE_UMFPACK) {
			umfpack_release();
			id = new int[2];
		}

		// The passes differ only in the neighbour terms of the edge rows, so each pass gets its
		// own factorization, which update_main reuses.
		for (int round = 0; round < 2; round++) {
			SparseMatrix2 matrix = compile_main(mesh, round, constraints);
			if (USE_UMFPACK) {
				id[round] = umfpack_factorizeATA(matrix);
			} else {
				double[][] A = matrix.get_dense_matrix(n_edges * 2 + n_constraints * 2);
				AT[round] = transpose(A);
				doubleLU[round] = construct_doubleLU(multiply(AT[round], A));
			}
		}
	}

	/**
	 * Rows 2i and 2i+1 hold edge i's x and y equations, followed by two rows per constraint;
	 * columns 2v and 2v+1 hold vertex v's x and y. Edge rows encode end minus start. In pass 0
	 * they also subtract dTcs times the neighbours, so the residual is zero when the edge matches
	 * the similarity fitted to its neighbourhood.
	 */
	static SparseMatrix2 compile_main(Polyhedron mesh, int round,
			List constraints) {
		int n_edges = mesh.edges.size();
		int n_vertices = mesh.vertices.size();
		int n_constraints = constraints.size();

		SparseMatrix2 matrix = new SparseMatrix2(n_edges * 2
				+ n_constraints * 2, n_vertices * 2);



		for (int i = 0; i < n_edges; i++) {
			Edge edge = mesh.edges(i);

			matrix.add(i * 2 + 0, edge.start.index * 2 + 0, -1
					* edge_weights[i]);
			matrix.add(i * 2 + 1, edge.start.index * 2 + 1, -1
					* edge_weights[i]);
			matrix.add(i * 2 + 0, edge.end.index * 2 + 0, 1 * edge_weights[i]);
			matrix.add(i * 2 + 1, edge.end.index * 2 + 1, 1 * edge_weights[i]);

			if (round == 0) {
				for (int j = 0; j < edge_neighbor_indices[i].length; j++) {
					int index = edge_neighbor_indices[i][j];
					matrix.add(i * 2 + 0, index * 2 + 0,
							-dTcs[i][0][j * 2 + 0] * edge_weights[i]);
					matrix.add(i * 2 + 0, index * 2 + 1,
							-dTcs[i][0][j * 2 + 1] * edge_weights[i]);
					matrix.add(i * 2 + 1, index * 2 + 0,
							-dTcs[i][1][j * 2 + 0] * edge_weights[i]);
					matrix.add(i * 2 + 1, index * 2 + 1,
							-dTcs[i][1][j * 2 + 1] * edge_weights[i]);
				}
			}
		}



		// Each constraint row sums up to three weighted vertex coordinates scaled by
		// constraint_weight; a zero weight adds a zero entry.
		for (int i = 0; i < n_constraints; i++) {
			Constraint c = (Constraint) constraints.get(i);

			matrix.add(n_edges * 2 + i * 2 + 0, c.v0 * 2 + 0, c.w0
					* constraint_weight);
			matrix.add(n_edges * 2 + i * 2 + 1, c.v0 * 2 + 1, c.w0
					* constraint_weight);

			matrix.add(n_edges * 2 + i * 2 + 0, c.v1 * 2 + 0, c.w1
					* constraint_weight);
			matrix.add(n_edges * 2 + i * 2 + 1, c.v1 * 2 + 1, c.w1
					* constraint_weight);

			matrix.add(n_edges * 2 + i * 2 + 0, c.v2 * 2 + 0, c.w2
					* constraint_weight);
			matrix.add(n_edges * 2 + i * 2 + 1, c.v2 * 2 + 1, c.w2
					* constraint_weight);
		}


		return matrix;
	}

	/**
	 * Dense-path storage for each pass: the transposed system matrix and the LU of A^T A, filled
	 * only when USE_UMFPACK is false.
	 */
	static double[][][] AT = new double[2][][];
	static DoubleLU[] doubleLU = new DoubleLU[2];

	/**
	 * Pass 0 must run first, because pass 1 reads the tx/ty that pass 0 writes into every vertex.
	 */
	static void solve(Polyhedron mesh, List constraints) {
		update_main(0, mesh, constraints);
		update_main(1, mesh, constraints);
	}

	/**
	 * Builds one pass's right-hand side, solves with that pass's factorization, then writes the
	 * result to every vertex as tx/ty and as texture and pattern coordinates.
	 */
	static void update_main(int round, Polyhedron mesh, List constraints) {
		int n_edges = mesh.edges.size();
		int n_constraints = constraints.size();

		// In pass 0 the edge rows stay zero, since their neighbour terms are already in the
		// matrix; pass 1 targets the rotated original edge vectors.
		double[] b = new double[n_edges * 2 + n_constraints * 2];
		if (round == 1)
		{
			Vector2D[] rotated_edge_vectors = get_rotated_edge_vectors(mesh);
			for (int i = 0; i < mesh.edges.size(); i++) {
				b[i * 2 + 0] = rotated_edge_vectors[i].x * edge_weights[i];
				b[i * 2 + 1] = rotated_edge_vectors[i].y * edge_weights[i];

			}
		}

		for (int i = 0; i < constraints.size(); i++) {
			Constraint constraint = (Constraint) constraints.get(i);
			double[] u = { constraint.v.x, constraint.v.y };
			// Scaled by the same constraint_weight as the matrix rows, so both sides of each
			// constraint equation match.
			b[n_edges * 2 + i * 2 + 0] = u[0] * constraint_weight;
			b[n_edges * 2 + i * 2 + 1] = u[1] * constraint_weight;
		}

		double[] new_coords;
		if (USE_UMFPACK) {
			new_coords = umfpack_solve(id[round], b, mesh.vertices.size() * 2);
		} else {
			new_coords = doubleLU[round].solve(multiply(AT[round], b));
		}

		for (int i = 0; i < mesh.vertices.size(); i++) {
			Vertex v = mesh.vertices.get(i);
			v.tx = new_coords[i * 2 + 0];
			v.ty = new_coords[i * 2 + 1];
			v.setTextureCoord(v.tx, v.ty);
			v.setPatternCoord(v.tx, v.ty);
		}
	}

	/**
	 * For each edge, applies Tcs to the pass-0 coordinates to get the fitted (c, s), divides by
	 * their length to keep only the rotation, and rotates the original edge vector by it. E.g. d =
	 * (2,0) with fitted (0,3) normalizes to (0,1) and gives (0,-2).
	 */
	static Vector2D[] get_rotated_edge_vectors(Polyhedron mesh) {
		Vector2D[] rotated_edge_vectors = new Vector2D[mesh.edges.size()];

		for (int i = 0; i < mesh.edges.size(); i++) {
			double cos = 0;
			double sin = 0;

			for (int j = 0; j < edge_neighbor_indices[i].length; j++) {
				int index = edge_neighbor_indices[i][j];
				Vertex w = mesh.vertices(index);

				cos += (Tcs[i][0][j * 2 + 0] * w.tx + Tcs[i][0][j * 2 + 1]
						* w.ty);
				sin += (Tcs[i][1][j * 2 + 0] * w.tx + Tcs[i][1][j * 2 + 1]
						* w.ty);
			}

			double l = Math.sqrt(cos * cos + sin * sin);

			cos /= l;
			sin /= l;

			rotated_edge_vectors[i] = new Vector2D(cos
					* original_edge_vectors[i].x + sin
					* original_edge_vectors[i].y, -sin
					* original_edge_vectors[i].x + cos
					* original_edge_vectors[i].y);
		}

		return rotated_edge_vectors;
	}



	/**
	 * One UMFPACK handle per pass; it stays null until compile first runs, which lets
	 * umfpack_release skip releasing.
	 */
	static int[] id = null;
	static Umfpack umfpack = new Umfpack();

	/**
	 * Loads the sparse matrix into the solver and factors it, returning the handle that later goes
	 * to SolveATA.
	 */
	static int umfpack_factorizeATA(SparseMatrix2 m) {
		int id = m.generate_umfpack_matrix(umfpack);
		umfpack.FactorATA(id);

		return id;
	}

	/**
	 * b has one entry per matrix row; x gets length entries, two per vertex.
	 */
	static double[] umfpack_solve(int id, double[] b, int length) {

		double[] x = new double[length];
		umfpack.SolveATA(id, b, x);
		
		return x;
	}

	public static void umfpack_release() {
		if (id == null)
			return;
		umfpack.ReleaseMatrix(id[0]);
		umfpack.ReleaseMatrix(id[1]);
	}



	static double[][] multiply(double[][] A, double[][] B) {
		return DoubleMatrix.multiply(A, B);
	}

	static double[][] transpose(double[][] A) {
		return DoubleMatrix.transpose(A);
	}

	static double[] multiply(double A[][], double[] B) {
		return DoubleMatrix.multiply(A, B);
	}

	/**
	 * Returns null after printing the exception when inversion throws.
	 */
	public static double[][] inverse(double A[][]) {
		double _A[][] = null;

		try {
			_A = DoubleMatrix.inverse(A);
		} catch (java.lang.Exception e) {
			System.out.println("Solve failed! " + e);
		}
		return _A;
	}

	/**
	 * Returns null after printing the exception when the factorization throws.
	 */
	public static DoubleLU construct_doubleLU(double A[][]) {
		DoubleLU doubleLU = null;

		try {
			System.out.println("doubleLU...");
			doubleLU = new DoubleLU(A);
			System.out.println("done");
		} catch (java.lang.Exception e) {
			System.out.println("Solve failed! " + e);
		}

		return doubleLU;
	}
}
