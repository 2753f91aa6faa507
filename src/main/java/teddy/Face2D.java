/*
 * The 2D counterpart of Face: a cyclic array of Edge2D whose vertices are the endpoints shared by
 * consecutive edges, with each constructor setting the edges' left or right face. Several methods
 * loop over exactly three edges, so they hold only for triangles. copy() and renew_network()
 * duplicate faces through the child link, and paint_hard_triangle draws the outline of the
 * triangle with its corners shifted along their bisectors.
 */
package teddy;

import java.awt.Graphics;
import java.util.ArrayList;

public class Face2D {
	public int index;
	public Polyhedron patch;
	public Face2D parent_face;
	public Edge2D[] edges;
	public Vector3D normal;
	public int n_edges;
	public LinkedList surface_lines;
	boolean front_facing;
	Face duplicated_child;
	double radius;
	public boolean disposed;
	/**
	 * Set by copy(). renew_network() follows the matching child link on each edge.
	 */
	public transient Face2D child;
	public double weight = 1.0;
	public double target_edge_length;
	public double area;
	public double original_area;
	
	Face2D(){
	}
	/**
	 * Stores the caller's array itself, so replace_edge later changes that same array.
	 */
	public Face2D(Edge2D[] _edges){
		edges = _edges;
		for(int i=0; i<edges.length; i++){
			add_edge(i,edges[i], edges[Util.mod(i+1,edges.length)]);
		}
	}
	Face2D(ArrayList _edges){
		edges = new Edge2D[_edges.size()];
		for(int i=0; i<_edges.size(); i++){
			add_edge(i, (Edge2D)_edges.get(i), (Edge2D)_edges.get(Util.mod(i+1, _edges.size())));
		}
	}
	Face2D(LinkedList _edges){
		edges = new Edge2D[_edges.size()];
		for(int i=0; i<_edges.size(); i++){
			add_edge(i, (Edge2D)_edges.get(i), (Edge2D)_edges.get(Util.mod(i+1, _edges.size())));
		}
	}
	public Face2D(Edge2D edge0, Edge2D edge1, Edge2D edge2, Polyhedron _patch){
		edges = new Edge2D[3];
		add_edge(0, edge0, edge1);
		add_edge(1, edge1, edge2);
		add_edge(2, edge2, edge0);
		patch = _patch;
	}
	/**
	 * Shallow copy. Area, original_area, weight and parent_face are not copied.
	 */
	public Face2D copy(){
		Face2D face = new Face2D();
		face.edges = edges.clone();
		face.n_edges = n_edges;
		face.surface_lines = new LinkedList();
		face.normal = normal;
		face.front_facing = front_facing;		
		face.index = index;
		face.patch = patch;
		face.target_edge_length = target_edge_length;
		return child = face;
	}
	public void renew_network(){
		for(int i=0; i<edges.length; i++){
			edges[i] = edges[i].child;
			if(edges[i] == null){
				System.out.println("null in Face.renew_network");
			}
		}
	}
	/**
	 * Half the 2D cross product of the vectors of edges 0 and 1. The result is signed, unlike
	 * Face.get_area.
	 */
	public double area(){
		Vector2D vec0 = edges[0].vector2();
		Vector2D vec1 = edges[1].vector2();		
		return Vector2D.cross_product(vec0, vec1) / 2.0;
	}
	public void set_area(){
		area = area();
	}
	/**
	 * Same orientation rule as the non-sweep case in Face: if the next edge holds e.end, this face
	 * is on e's left.
	 */
	private void add_edge(int i, Edge2D e, Edge2D next_edge){
		edges[i] = e;

		if(next_edge.contains(e.end)){
			e.left_face = this;
		}else{
			e.right_face = this;
		}
	}
	public Vertex2D get_vertex(int i){
		return edges(i-1).get_common_vertex(edges(i));
	}
	public Edge2D edges(int i){
		return edges[Util.mod(i, edges.length)];
	}
	/**
	 * The fixed bound of 3 here and in the methods below assumes a triangle.
	 */
	public Edge2D get_opposite_edge(Vertex2D v){
		 for(int i=0; i<3; i++){
			 if(!edges[i].contains(v)){
				 return edges[i];
			 }
		 }
		 return null;
	}
	public Vertex2D get_opposite_vertex(Edge2D edge){
		for(int i=0; i<3; i++){
			Vertex2D v = get_vertex(i);
			if(!edge.contains(v)){
				return v;
			}
		}
		return null;
	}
	public int get_edge_index(Edge2D e){
		for(int i=0; i<edges.length; i++){
			if(edges[i] == e){
				return i;
			}
		}
		return -1;
	}
	public Vertex2D get_center(){
		Vertex2D center = new Vertex2D();
		for(int i=0; i<edges.length; i++){
			Vertex2D vertex = get_vertex(i);
			center.add(vertex);		
		}
		center.multiply(1.0 / edges.length);	
		return center;
	}
	public void replace_edge(Edge2D old_edge, Edge2D new_edge){
		for(int i=0; i<3; i++){
			if(edges[i] == old_edge){
				edges[i] = new_edge;
			}
		}
	}
	public Edge2D get_next_edge(Edge2D edge){
		for(int i=0; i<3; i++){
			if(edges[i] == edge){
				return edges(i+1);
			}
		}
		return null;
	}
	public Edge2D get_prev_edge(Edge2D edge){
		for(int i=0; i<3; i++){
			if(edges[i] == edge){
				return edges(i-1);
			}
		}
		return null;
	}
	public boolean reversed(Edge2D edge){
		if(get_next_edge(edge).get_common_vertex(edge) == edge.start){
			return true;
		}else{
			return false;
		}
	}
	public double get_angle(int i){
		Edge2D e0 = edges(i-1);
		Edge2D e1 = edges(i);
		Vertex2D v = e0.get_common_vertex(e1);
		Vertex2D v0 = e0.get_opposite_vertex(v);
		Vertex2D v1 = e1.get_opposite_vertex(v);
		Vector2D vec0 = new Vector2D(v, v0);
		Vector2D vec1 = new Vector2D(v, v1);
		return Vector2D.get_angle_PI(vec0, vec1);
	}
	/**
	 * Signed area: for (0,0),(1,0),(0,1), vec0 = (1,0) and vec1 = (0,1), so the cross product is 1
	 * and the area is 0.5. Reversing the winding makes it negative.
	 */
	public double get_area(){
		Vertex2D v0 = get_vertex(0);
		Vertex2D v1 = get_vertex(1);
		Vertex2D v2 = get_vertex(2);
		Vector2D vec0 = new Vector2D(v0, v1);
		Vector2D vec1 = new Vector2D(v0, v2);
		return Vector2D.cross_product(vec0, vec1) / 2;
	}
	public boolean contains(Vertex2D vertex){
		for(int i=0; i<edges.length; i++){
			if(edges[i].contains(vertex))
				return true;
		}
		return false;
	}

	public boolean contains(Edge2D edge){
		for(int i=0; i<edges.length; i++){
			if(edges[i] == edge){
				return true;
			}
		}
		return false;
	}
	// draws the triangle offset outward along each corner bisector
	public void paint_hard_triangle(Graphics g){
		// vs[j] is the shifted copy of vertex j+1. h is the sine of the angle from v10 to the
		// bisector, so a step of 2/h along the bisector lands 2 units from both sides. At a right
		// angle, h = ±0.707 and the step is about 2.83. The sign of h, and so the direction of the
		// shift, follows the winding.
		Vertex2D[] vs = new Vertex2D[3];
		for(int j=0; j<3; j++){
			Vertex2D v0 = get_vertex(j);
			Vertex2D v1 = get_vertex(j+1);
			Vertex2D v2 = get_vertex(j+2);
			Vector2D v10 = new Vector2D(v1,v0);
			Vector2D v12 = new Vector2D(v1,v2);
			v10.normalize();
			v12.normalize();
			Vector2D v1c = Vector2D.add(v10, v12);
			v1c.normalize();
			double h = Vector2D.cross_product(v10, v1c);
			vs[j] = Vertex2D.translate(v1, Vector2D.multiply(v1c,2/h));
		}
		for(int j=0; j<3; j++){
			Vertex2D v0 = vs[j];
			Vertex2D v1 = vs[(j+1)%3];
			// Coordinates are truncated to int for drawing.
			g.drawLine((int)v0.x, (int)v0.y, (int)v1.x, (int)v1.y);
		}		
	}
}
