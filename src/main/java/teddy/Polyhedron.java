/*
 * Holds a polygon mesh as three lists of vertices, edges and faces, whose elements carry an index
 * field that matches their list position after set_indices or set_parameters runs. The
 * constructors build the mesh from coordinate arrays and index lists, sharing one edge between
 * neighboring faces, then compute indices and normals. Removal cascades from a face to edges left
 * with no face, and from those to vertices left with no edge, without renumbering. Several queries
 * run a shortest-path pass over edge lengths from seeded vertices, store the result in each
 * vertex's cost and each edge's seam flag, and then pick the farthest vertex, edge or face.
 */
package teddy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.Debug;
import ui.TmpCamera;

public class Polyhedron {
	
	/**
	 * Positions in these lists match each element's index field only after add, set_indices or
	 * set_parameters. addAll, the remove methods and direct list writes leave indices stale.
	 */
	public List<Vertex> vertices = new ArrayList<Vertex>();
	public List<Edge> edges = new ArrayList<Edge>();
	public List<Face> faces = new ArrayList<Face>();
	
	public Vertex vertices(int i) { return vertices.get(i); }
	public Edge edges(int i) { return edges.get(i); }
	public Face faces(int i) { return faces.get(i); }

	/**
	 * The new element's index becomes its position. For example, adding to a list of 4 gives index
	 * 4.
	 */
	public void add(Vertex vertex) { vertices.add(vertex); vertex.index = vertices.size()-1; }
	public void add(Edge edge) { edges.add(edge); edge.index = edges.size()-1; }
	public void add(Face face) { faces.add(face); face.index = faces.size()-1; }
	
	/**
	 * Appends the other mesh's element references, not copies, so both meshes then share them. The
	 * appended elements keep their old index values.
	 */
	public void addAll(Polyhedron p) {
		faces.addAll(p.faces);
		edges.addAll(p.edges);
		vertices.addAll(p.vertices);
	}
	
	/**
	 * Empties the three lists without setting disposed on anything.
	 */
	public void removeAll() {
		for(int i=vertices.size()-1; i>=0; --i) { vertices.remove(i);	}
		for(int i=edges.size()-1; i>=0; --i) { edges.remove(i); 		}
		for(int i=faces.size()-1; i>=0; --i) { faces.remove(i);			}
	}
	
	public void remove(Vertex vertex) {
		vertices.remove(vertex);
		vertex.disposed = true;
	}

	/**
	 * After remove_edge detaches the edge from an endpoint, that endpoint is removed as well if
	 * its edge list is then empty.
	 */
	public void remove(Edge edge) {
		edges.remove(edge);
		edge.disposed = true;
		edge.start.remove_edge(edge);
		if(edge.start.edges.size()==0) remove(edge.start);
		edge.end.remove_edge(edge);
		if(edge.end.edges.size()==0) remove(edge.end);
	}
	
	/**
	 * A null face is ignored. Each edge that is left with neither a left nor a right face is
	 * removed through remove(Edge), which can in turn remove vertices.
	 */
	public void remove(Face face)
	{
		if(face==null)  return;
		this.faces.remove(face);
		face.disposed = true;
		for(int k=0;k<face.edges.length;k++) {
			Edge edge = face.edges[k];
			edge.remove_face(face);
			if(edge.left_face==null && edge.right_face==null) remove(edge);
		}
	}
	
	boolean locked = false;
	
	public void lock()
	{
		locked = true;
	}
	
	/**
	 * Compacts each list by dropping null entries and renumbers the rest. For example, faces [f0,
	 * null, f2] become [f0, f2], with f2.index = 1.
	 */
	public void unlock() 
	{
		locked = false;		
		List new_faces = new ArrayList();
		for(int i=0;i<faces.size();i++) if(faces(i)!=null) {new_faces.add(faces(i));faces(i).index = new_faces.size()-1;}
		faces = new_faces;
		
		List new_edges = new ArrayList();
		for(int i=0;i<edges.size();i++) if(edges(i)!=null) {new_edges.add(edges(i));edges(i).index = new_edges.size()-1;}
		edges = new_edges;
		
		List new_vertices = new ArrayList();
		for(int i=0;i<vertices.size();i++) if(vertices(i)!=null) {new_vertices.add(vertices(i));vertices(i).index = new_vertices.size()-1;}
		vertices = new_vertices;
	}
	
	public Polyhedron()
	{
	}

	/**
	 * Looks up an existing edge through v0's adjacency, so two triangles that share a side get one
	 * Edge. A new edge is appended without setting its index, which the constructors later fix
	 * through set_parameters.
	 */
	public Edge get_edge(int n0, int n1)
	{
		Vertex v0 = vertices.get(n0);
		Vertex v1 = vertices.get(n1);
		Edge edge = v0.get_common_edge(v1);
		if(edge!=null) { return edge; }
				
		edge = new Edge(v0, v1);
		edges.add(edge);
		return edge;
	}
	
	/**
	 * Finds an edge by a linear scan over all edges, regardless of direction. A new edge goes
	 * through add, so its index is set at once.
	 */
	public Edge get_edge(Vertex v0, Vertex v1)
	{
		for(int i=0;i<edges.size();i++) {
			Edge edge = this.edges(i);
			if(edge.contains(v0)&&edge.contains(v1)) {
				return edge;
			}
		}
		Edge new_edge = new Edge(v0, v1);
		this.add(new_edge);
		return new_edge;
	}
	
	/**
	 * Reads indices in groups of three per triangle. With 7 indices, 7/3 = 2 triangles are built
	 * and the last index is ignored.
	 */
	public Polyhedron(
		double[][] vs, int[] indices)
	{
		this();
		
		// set vertices
		for(int i=0;i<vs.length;i++) vertices.add(new Vertex(vs[i][0], vs[i][1], vs[i][2]));
		
		// join vertices with edges
		for(int i=0;i<indices.length/3;i++) {
			Edge edge0 = get_edge(indices[i*3+0], indices[i*3+1]);
			Edge edge1 = get_edge(indices[i*3+1], indices[i*3+2]);
			Edge edge2 = get_edge(indices[i*3+2], indices[i*3+0]);
			// creat polygon
			Face polygon = new Face(edge0, edge1, edge2);
			faces.add(polygon);
		}		
		set_parameters();
	}

	/**
	 * The caller's vertex list itself becomes this mesh's vertex list, so later changes through
	 * either reference are shared.
	 */
	public Polyhedron(List<Vertex> _vertices, List<ArrayList> face_indices)
	{
		this();
		
		// set vertices
		this.vertices = _vertices;		
		// join vertices with edges
		for(int i=0;i<face_indices.size();i++) {
			List<Integer> face_index = face_indices.get(i);
			List<Edge> edges = new ArrayList<Edge>();
			for(int j=0;j<face_index.size();j++) {
				int index0 = face_index.get(j);
				// Util.mod wraps the last corner back to the first. A face [4, 7, 9] yields edges
				// (4,7), (7,9) and (9,4).
				int index1 = face_index.get(Util.mod(j+1, face_index.size()));
				Edge edge = get_edge(index0, index1);
				edges.add(edge);
			}
			Face face = new Face(edges);
			faces.add(face);
		}		
		set_parameters();
	}
	
	public void set_indices() 
	{
		for(int i=0;i<vertices.size();i++) { vertices.get(i).index = i; }
		for(int i=0;i<edges.size();i++) { edges.get(i).index = i; }
		for(int i=0;i<faces.size();i++) { faces.get(i).index = i; }
	}

	/**
	 * Merges vertices with exactly equal coordinates and remaps indices to match. For example,
	 * vertices [A, B, A] with indices [0, 1, 2] give vertices [A, B] and indices [0, 1, 0]. It
	 * returns {double[][], int[]}, and the kept rows are the caller's own arrays.
	 */
	public Object[] stitch(double[][] vertices, int[] indices)
	{
		List new_vertices = new ArrayList();
	
		// remove same vertices
		int[] old_to_new = new int[vertices.length]; // m[old_index] = new_index
		for(int i=0;i<vertices.length;i++) {
			double[] v = vertices[i];
			int index = -1;
			for(int j=0;j<new_vertices.size();j++) {
				double[] u = (double[])new_vertices.get(j);
				// Exact double comparison, so points that differ by rounding stay separate. The
				// scan over kept vertices makes the whole merge quadratic in the vertex count.
				if(v[0]==u[0] && v[1]==u[1] && v[2]==u[2]) { index=j; break; }
			}
			if(index==-1) { index=new_vertices.size(); new_vertices.add(v); }
			old_to_new[i] = index;
		}
		vertices = new double[new_vertices.size()][3];
		for(int i=0;i<new_vertices.size();i++) {
			vertices[i] = (double[])new_vertices.get(i);
		}
		int[] new_indices = new int[indices.length];
		for(int i=0;i<indices.length;i++) { new_indices[i] = old_to_new[indices[i]]; }
		indices = new_indices;		
		
		return new Object[]{ vertices, indices };
	}
	
	
	/**
	 * Counts edges whose seam flag is set. The get_center_* methods overwrite these flags.
	 */
	public int get_seams_size() 
	{
		int size = 0;
		for(int i=0;i<edges.size();i++) {
			Edge edge = edges.get(i);
			if(edge.seam) ++size;
		}
		return size;
	}

	/**
	 * Matches by equal coordinates, not by identity, so a copied vertex at the same position
	 * counts as included.
	 */
	public boolean include_vertex(Vertex v)
	{
		for(int i=0;i<vertices.size();i++) {
			Vertex vertex = vertices.get(i);
			if(vertex.x==v.x && vertex.y==v.y && vertex.z==v.z) return true;
		}
		return false;
	}

	/**
	 * Matches by reference only.
	 */
	public boolean contains(Face face)
	{
		for(int i=0;i<faces.size();i++) { if(faces(i)==face) { return true; } }
		return false;
	}
	
	public Vertex get_center_vertex()
	{
		Vertex center = new Vertex(0, 0, 0);
		for(int i=0;i<vertices.size();i++) { Vertex vertex = vertices.get(i); center.add(vertex); }
		center.multiply(1.0/vertices.size());
		return center;
	}

	/**
	 * Returns null when there are no vertices. On ties the earlier vertex is kept, because the
	 * test is strictly less-than.
	 */
	public Vertex get_nearist_vertex(Vertex v)
	{
		double min = Double.MAX_VALUE;
		Vertex nearist_vertex = null;
		for(int i=0;i<vertices.size();i++) { 
			Vertex vertex = vertices.get(i);
			double d = Vertex.distance(vertex, v);
			if(d<min) { min = d; nearist_vertex = vertex; }
		}
		return nearist_vertex;
	}

	public Face get_nearist_face(Vertex v)
	{
		double min = Double.MAX_VALUE;
		Face nearist_face = null;
		for(int i=0;i<faces.size();i++) { 
			Face face = faces.get(i);
			double d = face.distance(v);
			if(d<min) { min = d; nearist_face = face; }
		}
		return nearist_face;
	}
	
	/**
	 * Returns the position of the vertex closest to the average of all vertex positions, or -1
	 * when the list is empty.
	 */
	public int get_center_index_of_vertex()
	{
		Vertex center = new Vertex(0,0,0);
		for(int i=0;i<vertices.size();i++) {
			Vertex vertex = vertices.get(i);
			center.add(vertex);
		}	
		center.multiply(1.0/vertices.size());
		return get_nearist_index_of_vertex_sub(center);
	}
	
	private int get_nearist_index_of_vertex_sub(Vertex v)
	{
		double min = Double.MAX_VALUE;
		int nearist_index = -1;
		for(int i=0;i<vertices.size();i++) { 
			Vertex vertex = vertices.get(i);
			double d = Vertex.distance(vertex, v);
			if(d<min) { min = d; nearist_index = i; }
		}
		return nearist_index;
	}
	
	public void move_all(Vector3D vec)
	{
		for(int i=0;i<vertices.size();i++) { vertices(i).add(vec); }
	}
	

	
	/**
	 * Adds one segment per face to the caller's list, from the face center along its normal scaled
	 * by 0.3. These edges are not added to this mesh's edges.
	 */
	public void print_face_normal(List face_normal_edge_list)
	{
		for(int i=0;i<faces.size();i++) {
			Face face = faces.get(i);
			Vector3D normal = face.normal.multiple(0.3);
			Vertex center = face.get_center();
			Vertex normal_v = center.add_new_vertex(normal);
			face_normal_edge_list.add(new Edge(center, normal_v));
		}
	}
	
	/**
	 * Picks the face whose center is closest to the average vertex position. With no faces it
	 * returns a new empty Face, not null.
	 */
	public Face get_center_face2()
	{
		Vertex center = new Vertex(0,0,0);
		Face returnFace= new Face();
		for(int i=0;i<vertices.size();i++) {
			Vertex vertex = vertices.get(i);
			center.add(vertex);
		}		
		center.multiply(1.0/vertices.size());
		double min = Double.MAX_VALUE;
		for(int i=0;i<faces.size();i++) {
			Face face = faces.get(i);
			Vertex face_center = face.get_center();
			double d = Vertex.distance(center, face_center);
			if(d<min) { min = d; returnFace=face; }
		}
		return returnFace;
	}
	
	/**
	 * The given face comes first, followed by each distinct face on the other side of its edges. A
	 * face reached through two edges is listed once.
	 */
	List get_neighbor_faces(Face face)
	{
		List neighbors = new ArrayList();
		neighbors.add(face);
		for(int i=0;i<face.edges.length;i++) {
			Edge edge = face.edges[i];
			if(edge.right_face!=null && !neighbors.contains(edge.right_face)) neighbors.add(edge.right_face);
			if(edge.left_face!=null && !neighbors.contains(edge.left_face)) neighbors.add(edge.left_face);
		}
		return neighbors;
	}		
		
	
	/**
	 * Renumbers first, so every index is current before normals are computed.
	 */
	public void set_parameters() 
	{
		set_indices();
		set_parameters_fast();		
	}
	
	
	public void set_parameters_fast() 
	{
		// set paramters (areas, normals, cetners)
		for(int i=0;i<faces.size();i++) { faces(i).set_normal(); }
		for(int i=0;i<vertices.size();i++) { vertices(i).set_normal(); }
	}
	
	/**
	 * An edge missing either face is reported and skips the remaining checks.
	 */
	void check_edges() {
		System.out.println("check edges");
		for(int i=0;i<edges.size();i++) {
			Edge edge = edges.get(i);			
			if(edge.left_face==null || edge.right_face==null) {
				System.err.println("edge does not have two polygons");
				continue;
			}
			if(!edge.left_face.contains(edge) || !edge.right_face.contains(edge)) {
				System.err.println("edge is not consistent 0");
			}	
			if(!edge.start.edges.contains(edge) || !edge.end.edges.contains(edge)) {
				System.err.println("edge is not consistent 1");
				
			}	
		}		
	}
	
	private void check_faces()
	{
		System.out.println("check_faces");
		for(int i=0;i<faces.size();i++) {
			Face face = faces.get(i);		
			if(face.edges.length!=3) System.err.println("check face");
			for(int j=0;j<3;j++) {
				Edge edge = face.edges[j];
				if(edge.left_face!=face && edge.right_face!=face) System.err.println("face is not consistent");
			}
		}
	}

	private void check_vertices()
	{
		System.out.println("check_vertices");
		for(int i=0;i<vertices.size();i++) {
			Vertex v = vertices.get(i);				
			if(v.edges.size()==0) { System.err.println("vertex is not consistent"); continue; }
		}
	}

	/**
	 * Only prints messages and changes nothing in the mesh.
	 */
	public void check_consistent()
	{
		check_vertices();
		check_edges();
		check_faces();
	}
	

	
	
	/**
	 * Decides facing from the first vertex and its normal alone, then applies that choice to all
	 * vertices. This requires at least one vertex.
	 */
	public void apply_texture_coord(TmpCamera camera)
	{
		Vertex v = vertices.get(0);
		boolean front_facing = camera.front_facing(v, v.normal);				
		apply_texture_coord(camera, front_facing);
	}

	public void apply_texture_coord(TmpCamera camera, boolean front_facing)
	{
		for(int i=0;i<vertices.size();i++) {
			Vertex v = vertices.get(i);			
			Vertex2D texcoord = camera.local_coords_to_screen_coords(v);
			if(front_facing) {
				v.setTextureCoord(texcoord.x, -texcoord.y);
			} else {
				// Back-facing meshes mirror x about 512, so x = 100 becomes 412. In both cases y
				// is negated.
				v.setTextureCoord(512-texcoord.x, -texcoord.y);
			}

		}
	}
	
	public boolean reversed = false;
	
	double unit_length;

	
	/* for creating polyhedron */
	protected transient LinkedList tmp_polygons;
	protected transient LinkedList _vertices;
	protected transient LinkedList _edges;
	protected transient LinkedList _polygons;	
	public int face_indices_size;

	/**
	 * Copies the elements from the temporary lists into fresh lists, then renumbers and computes
	 * normals. _vertices, _edges and _polygons must be filled before this is called.
	 */
	protected void postprocess_list_to_array()
	{
		this.vertices = new ArrayList();
		this.edges = new ArrayList();
		this.faces = new ArrayList();
		
		for(int i=0;i<_vertices.size();i++) 
		vertices.add((Vertex)_vertices.get(i));
		for(int i=0;i<_edges.size();i++) edges.add((Edge)_edges.get(i));
		for(int i=0;i<_polygons.size();i++) faces.add((Face)_polygons.get(i));
		set_parameters();
	}
	
	public Polyhedron parent;
	/**
	 * Both copy methods copy these child meshes recursively.
	 */
	public List child_polyhedrons = new ArrayList();
	
	public boolean is_cover = false;
	
	/**
	 * Calls set_parameters first, so indices match positions while the copies are appended in the
	 * same order. The renew_network passes run only after all three clone lists are filled.
	 */
	public Polyhedron copy()
	{
		set_parameters();
		Polyhedron clone = new Polyhedron();
		clone.face_indices_size = face_indices_size;
		clone.vertices = new ArrayList();
		for(int i=0;i<vertices.size();i++) clone.vertices.add(vertices.get(i).copy());
		clone.edges = new ArrayList();
		for(int i=0;i<edges.size();i++) clone.edges.add(edges.get(i).copy());
		clone.faces = new ArrayList();
		for(int i=0;i<faces.size();i++) clone.faces.add(faces.get(i).copy());
		for(int i=0;i<vertices.size();i++)  clone.vertices.get(i).renew_network();
		for(int i=0;i<edges.size();i++)  clone.edges.get(i).renew_network();
		for(int i=0;i<faces.size();i++) clone.faces.get(i).renew_network();		
		for(int i=0;i<child_polyhedrons.size();i++) {
			Polyhedron child = ((Polyhedron)child_polyhedrons.get(i)).copy();
			clone.child_polyhedrons.add(child);
		}
		clone.set_parameters();
		return clone;
	}
	
	/**
	 * Records each old element with its copy in the caller's maps. The same maps are passed to
	 * every child copy, so after the call they cover the whole tree. Unlike copy(), this does not
	 * call set_parameters on the source first, and it does not copy face_indices_size.
	 */
	public Polyhedron copy(HashMap vertices_old_and_new, HashMap edges_old_and_new, HashMap faces_old_and_new)
	{
		Polyhedron clone = new Polyhedron();
		clone.vertices = new ArrayList();
		for(int i=0;i<vertices.size();i++) {
			Vertex old_vertex = vertices(i);
			Vertex new_vertex = old_vertex.copy();
			// The copied vertex gets a new empty child_vertices list, and edges get the same for
			// child_edges below. Faces are copied without such a reset.
			new_vertex.child_vertices = new ArrayList();
			clone.vertices.add(new_vertex);
			vertices_old_and_new.put(old_vertex, new_vertex);
		}
		
		clone.edges = new ArrayList();
		for(int i=0;i<edges.size();i++) {
			Edge old_edge = edges(i);
			Edge new_edge = old_edge.copy();
			new_edge.child_edges = new ArrayList();
			clone.edges.add(new_edge);
			edges_old_and_new.put(old_edge, new_edge);
		}
				
		clone.faces = new ArrayList();
		for(int i=0;i<faces.size();i++) {
			Face old_face = faces(i);
			Face new_face = old_face.copy();
			clone.faces.add(new_face);
			faces_old_and_new.put(old_face, new_face);
		}


		for(int i=0;i<vertices.size();i++)  clone.vertices.get(i).renew_network();
		for(int i=0;i<edges.size();i++)  clone.edges.get(i).renew_network();
		for(int i=0;i<faces.size();i++) clone.faces.get(i).renew_network();		

		clone.set_parameters();
		
		for(int i=0;i<child_polyhedrons.size();i++) {
			Polyhedron child = (Polyhedron)child_polyhedrons.get(i);
			clone.child_polyhedrons.add(child.copy(vertices_old_and_new, edges_old_and_new, faces_old_and_new));
		}
		
		return clone;
	}
	
	
	
	/**
	 * Starts from the vertex that get_center_vertex_on_polyhedron finds farthest from the seeds.
	 * Among that vertex's faces, it returns the one whose center is nearest to it. This needs at
	 * least one vertex, since otherwise v is null.
	 */
	public Face get_center_face()
	{
		Vertex v = get_center_vertex_on_polyhedron();
		double min_distance = Double.MAX_VALUE;
		Face center_face = null;
		List faces = v.get_faces();
		for(int i=0;i<faces.size();i++) {
			Face f = (Face)faces.get(i);
			
			Vertex f_center = f.get_center();
			double distance = f_center.distance(v);
			if(distance<min_distance) {
				min_distance = distance;
				center_face = f;
			}
		}
		return center_face;
	}

	/**
	 * Every vertex starts at Double.MAX_VALUE. Each edge with a non-null remaining face is marked
	 * seam and its two endpoints get cost 0. Heap relaxation then gives each reachable vertex its
	 * shortest path length along edges to such an endpoint.
	 */
	public Edge get_center_edge() {	
		for(int i=0;i<vertices.size();i++) {
			Vertex v = vertices(i);
			v.cost = Double.MAX_VALUE;
		}
		for(int i=0;i<edges.size();i++) {
			Edge e = edges(i);
			
			if(e.get_remaining_face()!=null) {
				e.seam = true;
				
				e.start.cost = 0;
				e.end.cost = 0;
			} else {
				e.seam = false;
			}
			
		}
		// shortest distances from the boundary
		Heap heap = new Heap();
		// Every vertex is inserted with its current cost. Lowered costs are pushed through update
		// rather than by inserting again.
		for(int i=0;i<vertices.size();i++) heap.insert(vertices(i), vertices(i).cost);
		while(!heap.is_empty()) {
			Vertex w = (Vertex)heap.deletemin();
			if(w.cost==Integer.MAX_VALUE) continue;						
			for(int i=0;i<w.edges.size();i++) {
				Edge edge = w.edges.get(i);
				Vertex v = edge.get_opposite_vertex(w);
				if(v.cost > w.cost + edge.length()) { 
					v.cost = w.cost + edge.length(); // update
					heap.update(v, v.cost);
				}
			}
		}
		double max_cost = -1;
		Edge max_cost_edge = null;
		for(int i=0;i<edges.size();i++) {
			Edge e = edges(i);
			
			// An edge's score is the cost of its nearer endpoint plus half its length. With
			// endpoint costs 2 and 3 and length 1, the score is 2.5. The edge with the largest
			// score is returned, or null if there are no edges.
			double edge_cost = Math.min(e.start.cost + e.length()/2, e.end.cost + e.length()/2);
			if(max_cost < edge_cost) {
				max_cost = edge_cost;
				max_cost_edge = e;
			}
		}
		return max_cost_edge;
	}
	
	
	/**
	 * Runs the same seeding and relaxation as get_center_edge, but scores an edge by its larger
	 * endpoint cost.
	 */
	public Edge get_center_edge_yuki() {
		for(int i=0;i<vertices.size();i++) {
			Vertex v = vertices(i);
			v.cost = Double.MAX_VALUE;
		}
		for(int i=0;i<edges.size();i++) {
			Edge e = edges(i);
			
			if(e.get_remaining_face()!=null) {
				e.seam = true;
				
				e.start.cost = 0;
				e.end.cost = 0;
			} else {
				e.seam = false;
			}
			
		}
		Heap heap = new Heap();
		for(int i=0;i<vertices.size();i++) heap.insert(vertices(i), vertices(i).cost);
		while(!heap.is_empty()) {
			Vertex w = (Vertex)heap.deletemin();
			if(w.cost==Integer.MAX_VALUE) continue;						
			for(int i=0;i<w.edges.size();i++) {
				Edge edge = w.edges.get(i);
				Vertex v = edge.get_opposite_vertex(w);
				if(v.cost > w.cost + edge.length()) { 
					v.cost = w.cost + edge.length(); // update
					heap.update(v, v.cost);
				}
			}
		}
		double max_cost = -1;
		Edge max_cost_edge = null;
		for(int i=0;i<edges.size();i++) {
			Edge e = edges(i);
			// Both endpoints are tested. For the costs 2 and 3 with length 1, the score here is
			// 3.5, compared with 2.5 in get_center_edge.
			if(max_cost < e.start.cost + e.length()/2) {
				max_cost = e.start.cost + e.length()/2;
				max_cost_edge = e;
			}
			if(max_cost < e.end.cost + e.length()/2) {
				max_cost = e.end.cost + e.length()/2;
				max_cost_edge = e;
			}
		}
		return max_cost_edge;
	}
	
	/**
	 * Runs the same seeding and relaxation as get_center_edge, then returns the vertex with the
	 * largest cost.
	 */
	public Vertex get_center_vertex_on_polyhedron() {
		for(int i=0;i<vertices.size();i++) {
			Vertex v = vertices(i);
			v.cost = Double.MAX_VALUE;
		}
		for(int i=0;i<edges.size();i++) {
			Edge e = edges(i);
			if(e.get_remaining_face()!=null) {
				e.seam = true;
				e.start.cost = 0;
				e.end.cost = 0;
			} else {
				e.seam = false;
			}
		}
		Heap heap = new Heap();
		for(int i=0;i<vertices.size();i++) heap.insert(vertices(i), vertices(i).cost);
		while(!heap.is_empty()) {
			Vertex w = (Vertex)heap.deletemin();
			if(w.cost==Integer.MAX_VALUE) continue;						
			for(int i=0;i<w.edges.size();i++) {
				Edge edge = w.edges.get(i);
				Vertex v = edge.get_opposite_vertex(w);
				if(v.cost > w.cost + edge.length()) { 
					v.cost = w.cost + edge.length(); // update
					heap.update(v, v.cost);
				}
			}
		}
		double max_cost = -1;
		Vertex max_cost_vertex = null;
		for(int i=0;i<vertices.size();i++) {
			Vertex v = vertices(i);
			// Since max_cost starts at -1 and every cost is at least 0, a non-empty vertex list
			// always yields a vertex. An empty list yields null.
			if(max_cost < v.cost) {
				max_cost = v.cost;
				max_cost_vertex = v;
			}
		}
		return max_cost_vertex;
	}
	
	
	
	/**
	 * The shorter of two routes to target: the known length at v0 plus the straight distance to
	 * v0, or the same through v1.
	 */
	private double min_distance(Vertex target, Vertex v0, Vertex v1, double length0, double length1) {
		double length_target_v0 = length0 + target.distance(v0);
		double length_target_v1 = length1 + target.distance(v1);
		
		return Math.min(length_target_v0, length_target_v1);
	}

	/**
	 * The length array is indexed by vertex index and uses -1 to mean unset, so the indices must
	 * be current. For example, with neighbor lengths 2 and -1 over edges of length 1 and 0.5, the
	 * result is 3.
	 */
	private double check_and_set_length(Vertex v, double[] length) {
		double min_length = Double.MAX_VALUE;
		for(int i=0;i<v.edges.size();i++) {
			Edge e = v.edges.get(i);
			Vertex opposite = e.get_opposite_vertex(v);
			if(length[opposite.index]==-1) continue;
			double l = length[opposite.index] + e.length();
			if(l<min_length) min_length = l;
		}
		// Returns -1 when no neighbor has a length yet, keeping the sentinel for the caller.
		if(min_length==Double.MAX_VALUE) min_length = -1;
		return min_length;
	}
	
	
	/**
	 * Copies the elements without renumbering or computing normals. Call set_parameters before
	 * relying on indices.
	 */
	Polyhedron(
		List _vertices,
		List _edges,
		List _polygons
	)
	{
		this();
		
		for(int i=0;i<_vertices.size();i++) vertices.add((Vertex)_vertices.get(i));
		for(int i=0;i<_edges.size();i++) edges.add((Edge)_edges.get(i));
		for(int i=0;i<_polygons.size();i++) faces.add((Face)_polygons.get(i));
	}

	/**
	 * Each entry is a Vertex[] pair, read by enforce_connections.
	 */
	public List connections = new ArrayList();
	public List constraints_faces = new ArrayList();

	public List isolines;
	public List isoline_edges;
	double[] previous_edge_angle;
	boolean[] converged;

	/**
	 * Both arrays are sized by the element counts at the time of this call.
	 */
	public void reset_edge_angles()
	{
		previous_edge_angle = new double[edges.size()];
		converged = new boolean[vertices.size()];
	}
	
	/**
	 * Moves each pair's first vertex to the second vertex's position. The second vertex is never
	 * moved.
	 */
	public void enforce_connections()
	{
		for(int i=0;i<connections.size();i++) {
			Vertex[] pair = (Vertex[])connections.get(i);
			pair[0].set_position(pair[1]);
		}	
	}
	
	/**
	 * Builds only the temporary lists. It reads the first three indices of each entry as one
	 * TmpPolygon and leaves vertices, edges and faces empty; seams and sharps are not read here.
	 */
	public Polyhedron(List vertices, List indices, List seams, List sharps)
	{
	
		this();
		
		this.tmp_polygons = new LinkedList();
		this._vertices = new LinkedList();
		this._edges = new LinkedList();
		this._polygons = new LinkedList();
		
		// set vertices
		for(int i=0;i<vertices.size();i++) {
			double[] xyz = (double[])vertices.get(i);
			_vertices.append(new Vertex(xyz[0], xyz[1], xyz[2]));
		}			
		
		// join vertices with edges
		for(int i=0;i<indices.size();i++) {
			int[] index = (int[])indices.get(i);		
			LinkedList v_list = new LinkedList();
			for(int j=0;j<3;j++) v_list.append(_vertices.get(index[j]));
			TmpPolygon tmp_polygon = new TmpPolygon(v_list);
			tmp_polygons.append(tmp_polygon);
		}
	}

	/**
	 * Prints a report of the links between vertices, edges and faces. It collects edges with a
	 * missing endpoint in Debug.edges0 and edges with a missing face in Debug.edges1, replacing
	 * both lists on each call. The list contains checks make it quadratic in mesh size.
	 */
	public void check_consistency()
	{
		Debug.edges0 = new ArrayList();
		Debug.edges1 = new ArrayList();
	
		System.out.println("check_consistency");
		System.out.println("#vertices = "+vertices.size()+", #edges = "+edges.size()+", #faces = "+faces.size());
		for(int i=0;i<vertices.size();i++) {
			Vertex v = vertices.get(i);
			for(int j=0;j<v.edges.size();j++) {
				Edge edge = v.edges.get(j);
				if(!edge.contains(v)) System.out.println("broken vertex 1, check_consistency");
				if(!edges.contains(edge)) System.out.println("broken vertex 2, check_consistency");
				
			}				
		}
		for(int i=0;i<edges.size();i++) {
			Edge edge = edges.get(i);
			if(!vertices.contains(edge.start)) { Debug.edges0.add(edge); System.out.println("broken edge 1, check_consistency "+edge+" "+edge.start); }
			if(!vertices.contains(edge.end)) { Debug.edges0.add(edge);System.out.println("broken edge 1, check_consistency"); }
			
			if(!edge.start.edges.contains(edge)) System.out.println("broken edge 2, check_consistency");
			if(!edge.end.edges.contains(edge)) System.out.println("broken edge 2, check_consistency");
			
			if(edge.left_face!=null) { if(!faces.contains(edge.left_face)) { Debug.edges1.add(edge);System.out.println("broken edge 3 "+edge+", check_consistency"); } }
			if(edge.right_face!=null) { if(!faces.contains(edge.right_face)) { Debug.edges1.add(edge);System.out.println("broken edge 3 "+edge+", check_consistency"); } }			
		}
		for(int i=0;i<faces.size();i++) {
			Face face = faces.get(i);
			for(int j=0;j<face.edges.length;j++) {
				Edge edge = face.edges[j];
				if(!face.contains(edge)) System.out.println("broken face 1, check_consistency");
				if(!edges.contains(edge)) System.out.println("broken face 2, check_consistency");
				if(edge.left_face!=face && edge.right_face!=face) System.out.println("broken face 3, check_consistency");
			}
		}
	}

	public double get_area() {
		double area = 0;
		for(int i=0;i<faces.size();i++) area += faces(i).area();
		return area;
	}
	
	/**
	 * Returns the intersection point of the line with any face that is closest to line.base, or
	 * null if the line crosses no face. Each hit is printed.
	 */
	public Vertex get_nearest_cross_vertex(Line line) {
		Vertex nearest = null;
		double min_length = Double.MAX_VALUE;
		for(int i=0;i<faces.size();i++) {
			Face face = faces(i);
			Vertex v = line.get_cross_vertex(face);
			if(v!=null) {
				System.out.println("v"+v);
				double length = v.distance(line.base);
				if(min_length > length) {
					min_length = length;
					nearest = v;
				}
			}			
		}
		return nearest;
	}
	
	public double get_average_edge_length() {
		double average = 0;
		for(int i=0;i<edges.size();i++) {
			average += edges.get(i).length();
		}
		// With no edges this divides 0 by 0, and the double result is NaN.
		average /= edges.size();
		return average;
	}

	public void scale(double ratio) {
		for(int i=0;i<vertices.size();i++) {
			Vertex v = vertices.get(i);
			v.multiply(ratio);
		}
	}
	
	/**
	 * Subtracts the average vertex position from every vertex.
	 */
	public void adjust_center() {
		Vector3D center = new Vector3D();
		for(Vertex v: vertices) {
			center.add(v);
		}
		center.multiply(1.0/vertices.size());
		for(Vertex v: vertices) {
			v.subtract(center);
		}
	}
}
