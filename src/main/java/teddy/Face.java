/*
 * Represents a mesh polygon as a cyclic array of edges and keeps no vertex list: each vertex is
 * the endpoint that two consecutive edges share. Each constructor records this face on every
 * edge's left or right side, based on which way the edge runs, and then computes a unit normal.
 * Duplication takes two steps: copy() records the duplicate in clone and keeps the old edges, then
 * renew_network() swaps each edge for that edge's own clone. Area, center, angle, distance and
 * containment queries all read vertices through get_vertex.
 */
package teddy;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class Face {
	public int index;
	public Polyhedron patch;
	public Face parent_face;
	public Edge[] edges;
	public Vector3D normal;

	/**
	 * Must be true before add_edge runs for the sweep rules to apply, so only the (List, boolean)
	 * constructor sets it before adding edges.
	 */
	public boolean is_sweep_face = false;
	public LinkedList surface_lines;
	boolean front_facing;
	Face duplicated_child;
	double radius;
	public boolean disposed;
	/**
	 * Set by copy() to the duplicate it makes; it is transient, so Java serialization skips it.
	 */
	public transient Face clone;
	public double target_edge_length;
	public CostMatrix costMatrix;
	public double area;
	Face(){
	}
	/**
	 * The edges must be given in traversal order so that each edge shares a vertex with the next;
	 * the third is paired with the first to close the loop.
	 */
	public Face(Edge edge0, Edge edge1, Edge edge2){
		edges = new Edge[3];
		add_edge(0, edge0, edge1);
		add_edge(1, edge1, edge2);
		add_edge(2, edge2, edge0);
		set_normal();
	}
	public Face(List _edges){
		edges = new Edge[_edges.size()];
		for(int i=0; i<_edges.size(); i++){
			// The next index wraps, so the last edge is paired with the first.
			add_edge(i, (Edge)_edges.get(i), (Edge)_edges.get(Util.mod(i+1, _edges.size())));
		}
		set_normal();
	}
	public Face(List _edges, boolean _is_sweep_face){
		is_sweep_face = _is_sweep_face;
		edges = new Edge[_edges.size()];
		for(int i=0; i<_edges.size(); i++){
			add_edge(i, (Edge)_edges.get(i), (Edge)_edges.get(Util.mod(i+1, _edges.size())));
		}
		set_normal();
	}
	Face(LinkedList _edges){
		edges = new Edge[_edges.size()];
		for(int i=0; i<_edges.size(); i++){
			add_edge(i, (Edge)_edges.get(i), (Edge)_edges.get(Util.mod(i+1, _edges.size())));
		}
		set_normal();
	}
	public Face(Edge edge0, Edge edge1, Edge edge2, Polyhedron _patch){
		edges = new Edge[3];
		add_edge(0, edge0, edge1);
		add_edge(1, edge1, edge2);
		add_edge(2, edge2, edge0);
		patch = _patch;
		set_normal();
	}
	/**
	 * Shallow: the new face gets a copy of the edges array that holds the same Edge objects,
	 * shares the normal object, and gets a new empty surface_lines. The radius, costMatrix, cloth
	 * fields and face2D are not copied.
	 */
	public Face copy(){
		Face face = new Face();
		face.edges = edges.clone();
		face.surface_lines = new LinkedList();
		face.normal = normal;
		face.front_facing = front_facing;
		face.index = index;
		face.patch = patch;
		face.area = area;
		face.disposed = disposed;
		face.target_edge_length = target_edge_length;
		face.parent_face = parent_face;
		face.is_sweep_face = is_sweep_face;
		return clone = face;
	}
	/**
	 * Works only after every edge has been copied and has its clone set. A null clone is reported,
	 * and the slot is left null.
	 */
	public void renew_network(){
		for(int i=0; i<edges.length; i++){
			edges[i] = edges[i].clone;
			if(edges[i] == null){
				System.out.println("null in Face.renew_network");
			}
		}
	}
	/**
	 * Sums the cross products of the fan triangles (v0, vi, vi+1), which gives a vector twice the
	 * area vector. For example, a unit square traversed counterclockwise in the xy plane gives
	 * (0,0,1) twice, which normalizes to (0,0,1). If any vertex is null, the method returns early
	 * and keeps the previous normal and radius.
	 */
	public void set_normal(){
		Vertex v0 = get_vertex(0);
		Vector3D _normal = new Vector3D(0, 0, 0);
		// sum of fan-triangle cross products around vertex 0
		for(int i=1; i<edges.length - 1; i++){
			Vertex v1 = get_vertex(i);
			Vertex v2 = get_vertex(i+1);
			if(v0 == null || v1 == null || v2 == null){
				System.out.println("v0" + v0 + ", v1" + v1 + ", v2" + v2);
				System.out.println("edges " + edges.length);
				System.err.println("don't set normal in Face.java");
				return;
			}
			Vector3D vec0 = new Vector3D(v0, v1);
			Vector3D vec1 = new Vector3D(v0, v2);
			_normal.add(Vector3D.cross_product(vec0, vec1));
		}
		normal = _normal;
		normal.normalize();
		radius = edges[0].length() * 4;
	}
	public double area(){
		set_area();
		return area;
	}
	public void set_area(){
		area = get_area();
	}
	/**
	 * Unsigned sum of the fan triangle areas. The last step wraps get_vertex(n) back to vertex 0,
	 * so that triangle is degenerate and adds 0. For the triangle (0,0,0),(2,0,0),(0,2,0): the
	 * first step gives a cross length of 4, which adds 2, and the second adds 0.
	 */
	public double get_area(){
		Vertex v0 = get_vertex(0);
		double area = 0;
		for(int i=1; i<edges.length; i++){
			Vertex v1 = get_vertex(i);
			Vertex v2 = get_vertex(i+1);
			Vector3D vec0 = new Vector3D(v0, v1);
			Vector3D vec1 = new Vector3D(v0, v2);
			area += Vector3D.cross_product(vec0, vec1).length() / 2;
		}
		return area;
	}

	/**
	 * If the next edge holds e.end, the face traverses e from start to end and sits on its left;
	 * otherwise it sits on the right. A sweep face only claims a side that is still empty and is
	 * added to sweep_faces when it cannot claim one.
	 */
	private void add_edge(int i, Edge e, Edge next_edge){
		edges[i] = e;
		if(is_sweep_face){
			if(next_edge.contains(e.end) && e.left_face == null){
				e.left_face = this;
			}else if(next_edge.contains(e.start) && e.right_face == null){
				e.right_face = this;
			}else{
				e.sweep_faces.add(this);
			}
		}else{
			if(next_edge.contains(e.end)){
				e.left_face = this;
			}else{
				e.right_face = this;
			}
		}
	}
	/**
	 * Vertex i lies between edges i-1 and i, so vertex 0 is the one shared by the last edge and
	 * the first.
	 */
	public Vertex get_vertex(int i){
		return edges(i-1).get_common_vertex(edges(i));
	}
	public ArrayList<Vertex> get_vertices(){
		ArrayList<Vertex> vertices = new ArrayList<Vertex>();
		for(int i=0; i<edges.length; i++){
			vertices.add(get_vertex(i));
		}
		return vertices;
	}
	/**
	 * Adding the length before taking the modulus maps i = -1 to the last edge.
	 */
	public Edge edges(int i){
		return edges[Util.mod(edges.length + i, edges.length)];
	}
	/**
	 * Returns the first edge that does not touch v, which is a single edge only for triangles.
	 * Returns null when every edge contains v.
	 */
	public Edge get_opposite_edge(Vertex v){
		 for(int i=0; i<edges.length; i++){
			 if(!edges[i].contains(v)){
				 return edges[i];
			 }
		 }
		 return null;
	}
	public Edge get_common_edge(Face face){
		for(Edge edge0: edges){
			for(Edge edge1: face.edges){
				if(edge0 == edge1){
					return edge0;
				}
			}
		}
		return null;
	}
	public Vertex get_opposite_vertex(Edge edge){
		for(int i=0; i<edges.length; i++){
			Vertex v = get_vertex(i);
			if(!edge.contains(v)){
				return v;
			}
		}
		return null;
	}
	public int get_edge_index(Edge e){
		for(int i=0; i<edges.length; i++){
			if(edges[i] == e){
				return i;
			}
		}
		return -1;
	}
	public int get_vertex_index(Vertex v){
		for(int i=0; i<edges.length; i++){
			Vertex vertex = get_vertex(i);
			if(vertex == v){
				return i;
			}
		}
		return -1;
	}	
	/**
	 * Averages both the positions and the texture coordinates tx and ty into a new Vertex.
	 */
	public Vertex get_center(){
		Vertex center = new Vertex();
		double u = 0;
		double v = 0;
		for(int i=0; i<edges.length; i++){
			Vertex vertex = get_vertex(i);
			center.add(vertex);		
			u += vertex.tx;
			v += vertex.ty;
		}
		center.multiply(1.0 / edges.length);	
		center.tx = u / edges.length;
		center.ty = v / edges.length;
		return center;
	}
	/**
	 * Replaces every occurrence but leaves the left and right face links of both edges unchanged.
	 */
	public void replace_edge(Edge old_edge, Edge new_edge){
		for(int i=0; i<edges.length; i++){
			if(edges[i] == old_edge){
				edges[i] = new_edge;
			}
		}
		System.out.println("old_edge start" + old_edge.start + ", end" + old_edge.end);
		System.out.println("new_edge start" + new_edge.start + ", end" + new_edge.end);
	}
	/**
	 * The array grows by one. old_edge must occur exactly once for every slot to be filled. Both
	 * halves take old_edge's left and right faces.
	 */
	public void replace_edge(Edge old_edge, Edge new_edge0, Edge new_edge1){
		Edge[] new_edges = new Edge[edges.length + 1];
		int new_edges_index = 0;
		for(int i=0; i<edges.length; i++){
			if(edges[i] == old_edge){
				new_edges[new_edges_index++] = new_edge0;
				new_edges[new_edges_index++] = new_edge1;
				new_edge0.left_face = old_edge.left_face;
				new_edge1.left_face = old_edge.left_face;
				new_edge0.right_face = old_edge.right_face;
				new_edge1.right_face = old_edge.right_face;
			}else{
				new_edges[new_edges_index++] = edges[i];
			}
		}
		edges = new_edges;
	}
	public Edge get_next_edge(Edge edge){
		for(int i=0; i<edges.length; i++){
			if(edges[i] == edge){
				return edges(Util.mod(i+1, edges.length));
			}
		}
		return null;
	}
	public Edge get_prev_edge(Edge edge){
		for(int i=0; i<edges.length; i++){
			if(edges[i] == edge){
				return edges(Util.mod(i-1, edges.length));
			}
		}
		System.out.println("get_prev_edge null");
		return null;
	}
	/**
	 * True when the face traverses the edge from end to start. The edge must belong to this face,
	 * or get_next_edge returns null.
	 */
	public boolean reversed(Edge edge){
		if(get_next_edge(edge).get_common_vertex(edge) == edge.start){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Interior angle at vertex i, between the vectors from the shared vertex to the far ends of
	 * edges i-1 and i.
	 */
	public double get_angle(int i){
		Edge e0 = edges(i-1);
		Edge e1 = edges(i);
		Vertex v = e0.get_common_vertex(e1);
		Vertex v0 = e0.get_opposite_vertex(v);
		Vertex v1 = e1.get_opposite_vertex(v);
		Vector3D vec0 = new Vector3D(v, v0);
		Vector3D vec1 = new Vector3D(v, v1);
		return Vector3D.get_angle_PI(vec0, vec1);
	}
	/**
	 * These rotations use the cached angle0_to_* cosines and sines, which must already be set.
	 * Negating the sine gives the inverse rotation.
	 */
	Vector3D cloth_rotate_vec1_to_vec0(Vector3D vec1, Vector3D normal){
		return Vector3D.rotate(vec1, normal, angle0_to_1_cos, -angle0_to_1_sin);
	}
	Vector3D cloth_rotate_vec2_to_vec0(Vector3D vec2, Vector3D normal){
		return Vector3D.rotate(vec2, normal, angle0_to_2_cos, -angle0_to_2_sin);
	}
	Vector3D cloth_rotate_vec0_to_vec1(Vector3D vec0, Vector3D normal){
		return Vector3D.rotate(vec0, normal, angle0_to_1_cos, angle0_to_1_sin);
	}
	Vector3D cloth_rotate_vec0_to_vec2(Vector3D vec0, Vector3D normal){
		return Vector3D.rotate(vec0, normal, angle0_to_2_cos, angle0_to_2_sin);
	}
	double cloth_length_vec0, cloth_length_vec1, cloth_length_vec2;
	double cloth_average_edge_length;
	double angle0_to_1_cos, angle0_to_1_sin;
	double angle0_to_2_cos, angle0_to_2_sin;
	double cloth_vertex0_angle, cloth_vertex1_angle, cloth_vertex2_angle;
	public double original_area;
	public Face2D face2D = null;
	public Color segmentation_color;
	/**
	 * Mean distance from v to the vertices, not the distance to the face's plane.
	 */
	public double distance(Vertex v){
		double distance = 0;
		for(int i=0; i<edges.length; i++){
			Vertex vt = get_vertex(i);
			distance += vt.distance(v);
		}
		distance /= edges.length;
		return distance;
	}
	/**
	 * Positive on the side the normal points to; it relies on normal being current.
	 */
	public double signed_distance(Vertex v){
		Vector3D vector = new Vector3D(get_vertex(0), v);
		return Vector3D.dot_product(normal, vector);
	}	
	public boolean contains(Vertex vertex){
		for(int i=0; i<edges.length; i++){
			if(edges[i].contains(vertex))
				return true;
		}
		return false;
	}
	/**
	 * Recomputes the normal first. The loop runs to i = n, where get_vertex(n) wraps to vertex 0
	 * and closes the loop. For the center of a square, four signed angles of PI/2 sum to 2PI, so
	 * the method returns true.
	 */
	public boolean on_polygon(Vertex v){
		set_normal();
		double total_angle = 0;
		Vertex base = v;
		// accumulate signed angles around v; a winding over PI means v lies inside
		Vector3D prev_vector = new Vector3D(base, get_vertex(0));
		for(int i=1; i<edges.length+1; i++){
			Vector3D next_vector = new Vector3D(base, get_vertex(i));
			double angle = prev_vector.get_relative_angle(next_vector);
			if(normal.dot_product(prev_vector.cross_product(next_vector)) < 0){
				angle *= -1;
			}
			total_angle += angle;
			prev_vector = next_vector;
		}
		if(total_angle > Math.PI){
			return true;
		}else{
			return false;
		}
	}
	public boolean contains(Edge edge){
		for(int i=0; i<edges.length; i++){
			if(edges[i] == edge){
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns false when v lies strictly on the side the normal points to, meaning the angle is
	 * below PI/2, and true otherwise, including exactly on the plane.
	 */
	public boolean inSide(Vertex v){
		Vector3D vec = Vector3D.subtract(v, this.get_center());
		double angle = vec.get_relative_angle(this.normal);
		if(angle < Math.PI/2){
			return false;
		}
		return true;
	}
	public void move(Vector3D vec){
		for(int i=0; i < edges.length; i++){
			Edge edge = edges[i];
			edge.move(vec);
		}
	}
}
