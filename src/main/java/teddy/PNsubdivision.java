/*
 * Evaluates cubic Bézier patches built from vertex positions and normals over a triangle mesh, and
 * uses them to subdivide a Polyhedron. calculate_position maps a point lying on a vertex, face or
 * edge onto the curved triangle or curve of that element. Sharp vertices and edges take per-face
 * normals or crease tangents. subdivide splits each edge at its curve midpoint and each triangle
 * into four, writing into h's underscore lists and rebuilding h from them at the end. The
 * remaining static methods give separate averaging masks for vertices and edges, with crease
 * handling; subdivide does not call them.
 */
package teddy;

import VisualNumerics.math.DoubleMatrix;
import VisualNumerics.math.DoubleSVD;

import java.util.Enumeration;
import java.util.HashMap;

public class PNsubdivision {

	public static Vertex calculate_position(Vertex body_vertex,Object body_element) {
		if (body_element instanceof Vertex) {
			return body_vertex;
		} else if (body_element instanceof Face) {
			Face polygon = (Face) body_element;
			// 三角形
			Vertex p1 = polygon.get_vertex(0);
			Vertex p2 = polygon.get_vertex(1);
			Vertex p3 = polygon.get_vertex(2);
			// p1を基点としたp2,p3,pb[body_vertex]のベクトルを求める
			Vector3D v12 = new Vector3D(p1, p2);
			Vector3D v13 = new Vector3D(p1, p3);
			Vector3D v10 = new Vector3D(p1, body_vertex);
			// A*(u,v)=bを解くためにAとbを計算
			double[] b = { v10.x, v10.y, v10.z };
			// A is 3×2 with v12 and v13 as columns; the SVD pseudo-inverse gives the least-squares
			// (u,v) with body_vertex ≈ p1 + u·v12 + v·v13, so points slightly off the plane still
			// get a result.
			double[][] A = { { v12.x, v13.x }, { v12.y, v13.y }, { v12.z, v13.z } };
			
			double[] x = null;
			try {
				DoubleSVD svd = new DoubleSVD(A);
				x = DoubleMatrix.multiply(svd.inverse(), b);
			} 
			catch (Exception e) {System.out.println(e+"");}
			double u = x[0];
			double v = x[1];
			// w is p1's barycentric weight, u goes with p2 and v with p3; the centroid gives
			// u=v=w=1/3.
			double w = (1 - v) - u;
			Vector3D n1 = p1.normal;
			Vector3D n2 = p2.normal;
			Vector3D n3 = p3.normal;
			if (p1.on_sharp()) {
				n1 = p1.get_sharp_normal(polygon);
			}
			if (p2.on_sharp()) {
				n2 = p2.get_sharp_normal(polygon);
			}
			if (p3.on_sharp()) {
				n3 = p3.get_sharp_normal(polygon);
			}

			// 　　　　　　　　　　b300
			// 　　　　　　　　　／＼
			// 　　　　　　　b210／　＼b201
			// 　　　　　　／　　　　＼
			// 　　　　b120／＿＿＿＿＿＼b102
			// 　　　　　　　b111
			// 　　　　　　　　／❌＼
			// 　　　　　／　　　　　＼
			// 　　　　／＿＿＿＿＿＿＿＼(b012)
			// 　　　　b030　　　　b021　　　b003

			Vector3D b300 = p1;
			Vector3D b030 = p2;
			Vector3D b003 = p3;
			double w12 = Vector3D.subtract(p2, p1).dot_product(n1);
			double w21 = Vector3D.subtract(p1, p2).dot_product(n2);
			double w23 = Vector3D.subtract(p3, p2).dot_product(n2);
			double w32 = Vector3D.subtract(p2, p3).dot_product(n3);
			double w31 = Vector3D.subtract(p1, p3).dot_product(n3);
			double w13 = Vector3D.subtract(p3, p1).dot_product(n1);
			// Each edge control point is three times the usual one, 2·pa+pb moved along pa's
			// normal by the edge's component on it, and b111 below is six times its usual value,
			// so the sums need no Bernstein factors 3 and 6.
			Vector3D b210 = p1.multiple(2.0).add2(p2).subtract2(n1.multiple(w12));
			Vector3D b120 = p2.multiple(2.0).add2(p1).subtract2(n2.multiple(w21));
			Vector3D b021 = p2.multiple(2.0).add2(p3).subtract2(n2.multiple(w23));
			Vector3D b012 = p3.multiple(2.0).add2(p2).subtract2(n3.multiple(w32));
			Vector3D b102 = p3.multiple(2.0).add2(p1).subtract2(n3.multiple(w31));
			Vector3D b201 = p1.multiple(2.0).add2(p3).subtract2(n1.multiple(w13));
			Vector3D E = b210.add2(b120).add2(b021).add2(b012).add2(b102).add2(b201);
			Vector3D V = p1.add2(p2).add2(p3);
			Vector3D b111 = E.multiple(0.5).subtract2(V);
			// With u=1 only b030 survives and the result is p2, so the patch passes through its
			// corners.
			Vector3D total = Vector3D.multiply(b300, w*w*w);
			total.add(Vector3D.multiply(b030, u*u*u));
			total.add(Vector3D.multiply(b003, v*v*v));
			total.add(Vector3D.multiply(b210, w*w*u));
			total.add(Vector3D.multiply(b120, w*u*u));
			total.add(Vector3D.multiply(b201, w*w*v));
			total.add(Vector3D.multiply(b021, u*u*v));
			total.add(Vector3D.multiply(b102, w*v*v));
			total.add(Vector3D.multiply(b012, u*v*v));
			total.add(Vector3D.multiply(b111, w*u*v));
			return new Vertex(total);
		} else if (body_element instanceof Edge) {
			Edge edge = (Edge) body_element;
			// u is the straight-line distance from start divided by the edge length; a point at
			// the edge's middle gives u=w=0.5.
			double u = Vertex.distance(edge.start, body_vertex) / edge.length(); //始点との距離
			double w = 1 - u;
			
			Vertex p1 = edge.start;
			Vertex p2 = edge.end;
			
			Vector3D n1 = edge.start.normal;
			Vector3D n2 = edge.end.normal;
			// On a smooth edge, an endpoint on a sharp feature uses its sharp normal for the left
			// face.
			if (p1.on_sharp() && !edge.sharp)
				n1 = p1.get_sharp_normal(edge.left_face);
			if (p2.on_sharp() && !edge.sharp)
				n2 = p2.get_sharp_normal(edge.left_face);
			// 始点b300 → b210 → b120 → 終点b030

			Vector3D b300 = p1;// 始点
			Vector3D b030 = p2;// 終点
			double w12 = Vector3D.subtract(p2, p1).dot_product(n1);
			double w21 = Vector3D.subtract(p1, p2).dot_product(n2);
			Vector3D b210 = p1.multiple(2.0).add2(p2).subtract2(n1.multiple(w12));
			Vector3D b120 = p2.multiple(2.0).add2(p1).subtract2(n2.multiple(w21));
			if (edge.sharp) {//sharpのときだけはnormalでなくtangentsを計算
				// On a sharp edge the control points follow the crease tangent, the normalised
				// cross product of the endpoint's normals for the two faces; the ×3 keeps the same
				// scaling as above.
				Vector3D T1 = Vector3D.cross_product(p1.get_sharp_normal(edge.left_face),
						p1.get_sharp_normal(edge.right_face));
				T1.normalize();
				Vector3D T2 = Vector3D.cross_product(p2.get_sharp_normal(edge.left_face),
						p2.get_sharp_normal(edge.right_face));
				T2.normalize();
				b210 = p1.add2(T1.multiple(Vector3D.dot_product(p2.subtract2(p1), T1) / 3.0)).multiple(3.0);
				b120 = p2.add2(T2.multiple(Vector3D.dot_product(p1.subtract2(p2), T2) / 3.0)).multiple(3.0);
			}

			Vector3D total = Vector3D.multiply(b300, w*w*w);
			total.add(Vector3D.multiply(b030, u*u*u));
			total.add(Vector3D.multiply(b210, w*w*u));
			total.add(Vector3D.multiply(b120, w*u*u));
			return new Vertex(total);
		} else {
			System.out.println("error in PNsubdiviiton.culculate_position()");
		}
		return null;
	}

	// polyhedronのPN近似を行う
	public static void subdivide(Polyhedron h) {
		// New lists receive the result while h.vertices, h.edges and h.faces still hold the old
		// mesh, which every loop below reads.
		h._vertices = new LinkedList();
		h._edges = new LinkedList();
		h._polygons = new LinkedList();

		// 各エッジの変位先座標を保存する配列
		Vector3D[] new_edge_positions = new Vector3D[h.edges.size()];
		HashMap<Edge, Vertex> mid_vertices = new HashMap<Edge, Vertex>();
		// まずエッジの変位先をnew_edge_positionsに格納
		for (int i = 0; i < h.edges.size(); i++) {
			Edge edge = h.edges(i);
			// ベジエ点[b210,b120]を計算
			Vertex p1 = edge.start;
			Vertex p2 = edge.end;
			Vector3D n1 = edge.start.normal;
			Vector3D n2 = edge.end.normal;
			if (edge.start.on_sharp()) {
				n1 = p1.get_sharp_normal(edge.left_face);
			}
			if (edge.end.on_sharp()) {
				// Here the start vertex takes its sharp normal from the left face and the end
				// vertex from the right face.
				n2 = p2.get_sharp_normal(edge.right_face);
			}

			Vector3D b300 = p1;// 始点
			Vector3D b030 = p2;// 終点
			double w12 = Vector3D.subtract(p2, p1).dot_product(n1);
			double w21 = Vector3D.subtract(p1, p2).dot_product(n2);
			Vector3D b210 = p1.multiple(2.0).add2(p2).subtract2(n1.multiple(w12));
			Vector3D b120 = p2.multiple(2.0).add2(p1).subtract2(n2.multiple(w21));
			if (edge.sharp) {// sharpのときだけはtangentsを計算
				Vector3D T1 = Vector3D.cross_product(p1.get_sharp_normal(edge.left_face),
						p1.get_sharp_normal(edge.right_face));
				T1.normalize();
				Vector3D T2 = Vector3D.cross_product(p2.get_sharp_normal(edge.left_face),
						p2.get_sharp_normal(edge.right_face));
				T2.normalize();
				b210 = p1.add2(T1.multiple(Vector3D.dot_product(p2.subtract2(p1), T1) / 3.0)).multiple(3.0);
				b120 = p2.add2(T2.multiple(Vector3D.dot_product(p1.subtract2(p2), T2) / 3.0)).multiple(3.0);
			}
			// エッジ中点でのベジエ曲線上の位置を計算
			Vector3D b = b300.add2(b030).add2(b210).add2(b120).multiple(0.125);
			// 変位先を保存
			new_edge_positions[i] = b;
		}
		// 元の頂点はそのまま追加
		for (int i = 0; i < h.vertices.size(); i++) {
			Vertex v = h.vertices(i);
			h._vertices.append(v);
		}

		// 次にHにEdgeとVertexを追加する
		for (int i = 0; i < h.edges.size(); i++) {
			// エッジの中点に新しくバーテックスを作成する
			Vertex mid_vertex = h.edges(i).mid_vertex();
			mid_vertex.set_position(new_edge_positions[i]);
			mid_vertices.put(h.edges(i), mid_vertex);
			h._vertices.append(mid_vertex);// サブディビジョン後のポリヘドロンに追加
			h._edges.append(new Edge(h.edges(i).start, mid_vertex, h.edges(i).sharp));
			h._edges.append(new Edge(mid_vertex, h.edges(i).end, h.edges(i).sharp));
		}
		// 既存のポリゴンをサブディビジョンして追加
		for (int i = 0; i < h.faces.size(); i++) {
			Face polygon = h.faces(i);
			// 新しい頂点
			Vertex v0 = polygon.get_vertex(0);
			// The mid vertex of edges[k] goes between corners k and k+1, which requires edge k to
			// join those corners.
			Vertex v1 = mid_vertices.get(polygon.edges[0]);
			Vertex v2 = polygon.get_vertex(1);
			Vertex v3 = mid_vertices.get(polygon.edges[1]);
			Vertex v4 = polygon.get_vertex(2);
			Vertex v5 = mid_vertices.get(polygon.edges[2]);
			// 新しいポリゴン用Edge
			Edge edge13 = new Edge(v1, v3);
			Edge edge35 = new Edge(v3, v5);
			Edge edge51 = new Edge(v5, v1);
			// 共有しているエッジ
			Edge edge01 = v0.get_common_edge(v1);
			Edge edge12 = v1.get_common_edge(v2);
			Edge edge23 = v2.get_common_edge(v3);
			Edge edge34 = v3.get_common_edge(v4);
			Edge edge45 = v4.get_common_edge(v5);
			Edge edge50 = v5.get_common_edge(v0);
			// seam情報とsharp情報を継承
			edge01.seam = edge12.seam = polygon.edges(0).seam;
			edge23.seam = edge34.seam = polygon.edges(1).seam;
			edge45.seam = edge50.seam = polygon.edges(2).seam;
			edge01.sharp = edge12.sharp = polygon.edges(0).sharp;
			edge23.sharp = edge34.sharp = polygon.edges(1).sharp;
			edge45.sharp = edge50.sharp = polygon.edges(2).sharp;
			
			// The centre face uses the three new inner edges; each corner face pairs two half
			// edges with one inner edge, and all four keep the parent's patch.
			h._polygons.append(new Face(edge13, edge35, edge51, polygon.patch));
			h._polygons.append(new Face(edge01, edge51, edge50, polygon.patch));
			h._polygons.append(new Face(edge12, edge23, edge13, polygon.patch));
			h._polygons.append(new Face(edge34, edge45, edge35, polygon.patch));
						
			h._edges.append(edge13);
			h._edges.append(edge35);
			h._edges.append(edge51);
		}

		// VertexのEdgeListから、古いHの_edgesを抜いていく
		for (int i = 0; i < h.edges.size(); i++) {
			// Takes each old edge out of its endpoints' edge lists, leaving the new edges there.
			Edge edge = h.edges(i);
			edge.start.remove_edge(edge);
			edge.end.remove_edge(edge);
		}
		// 左だけ、または右だけの枝の数
		int c = 0;
		Enumeration e = h._edges.elements();
		while (e.hasMoreElements()) {
			Edge edge = (Edge) e.nextElement();
			if ((edge.left_face == null) || (edge.right_face == null)) {
				c++;
			}
		}		
		
		// Until this call the loops read only the old mesh arrays; set_parameters runs after it so
		// it sees the rebuilt mesh.
		h.postprocess_list_to_array();
		h.set_parameters();
	}

	// Vertexの新しい位置を求める
	public static Vector3D get_new_position(Vertex v) {
		// A smooth vertex gets 5/8 of itself plus 3/8 of its neighbours' mean; with four
		// neighbours each gets 3/32.
		if (is_crease_vertex(v)) {
			return get_new_position_crease(v);
		}
		Vector3D sum = new Vector3D();
		for (int i = 0; i < v.edges.size(); i++) {
			Edge edge = v.edges.get(i);
			Vertex w = edge.get_opposite_vertex(v);
			sum.add(w);
		}
		sum.multiply(3.0 / v.edges.size());
		Vector3D original = v.copy();
		original.multiply(5.0);
		sum.add(original);
		sum.multiply(1.0 / 8.0);
		return sum;
	}

	// 端点と対点からEdge上の新しい点の位置を求める
	public static Vector3D get_new_position(Vertex v, Edge edge) {
		// A smooth edge point is 3/8 of each endpoint plus 1/8 of the vertex opposite the edge in
		// each adjacent face, so both left_face and right_face are read.
		if (edge.sharp) {
			return get_new_position_crease(v, edge);
		}
		Vector3D sum = new Vector3D();
		// 端点
		sum.add(edge.start);
		sum.add(edge.end);
		// 両端点を3倍
		sum.multiply(3.0);
		// 対点
		Vertex v0 = edge.left_face.get_opposite_vertex(edge);
		Vertex v1 = edge.right_face.get_opposite_vertex(edge);
		sum.add(v0);
		sum.add(v1);
		sum.multiply(1.0 / 8.0);
		return sum;
	}

	// 2本以上のsharpなEdgeと接するVertexかどうか
	public static boolean is_crease_vertex(Vertex v) {
		int crease_count = 0;
		for (int i = 0; i < v.edges.size(); i++) {
			Edge edge = v.edges.get(i);
			if (edge.sharp) {
				crease_count++;
			}
		}
		// Two or more sharp edges make a crease vertex; a single sharp edge still gets the smooth
		// rule.
		if (crease_count >= 2) {
			return true;
		}
		return false;
	}

	// 角にあるVertexの変位位置を求める。
	public static Vector3D get_new_position_crease(Vertex v) {
		if (v.fixed) { // 動かさない頂点は動かさない
			return new Vector3D(v);
		}
		Vector3D sum = new Vector3D();
		// On the path from get_new_position(Vertex) at least two sharp edges exist, so sharp_count
		// is nonzero there.
		int sharp_count = 0;
		// このVertexから伸びるCREASEのみを対象にする
		for (int i = 0; i < v.edges.size(); i++) {
			Edge edge = v.edges.get(i);
			if (edge.sharp) {
				Vertex w = edge.get_opposite_vertex(v);
				sum.add(w);
				sharp_count++;
			}
		}
		// 2/8 for the mean of the sharp neighbours and 6/8 for v; two give the 1-6-1 mask over 8.
		sum.multiply(2.0 / sharp_count);
		Vector3D original = v.copy();
		original.multiply(6.0);
		sum.add(original);
		sum.multiply(1.0 / 8.0);
		return sum;
	}
	
	// sharpなEdgeの中点の座標
	public static Vector3D get_new_position_crease(Vertex v, Edge edge) {
		// The plain midpoint of the endpoints; opposite vertices add nothing on a sharp edge.
		Vector3D sum = new Vector3D();
		sum.add(edge.start);
		sum.add(edge.end);
		sum.multiply(1.0 / 2.0);
		return sum;
	}
	
}
