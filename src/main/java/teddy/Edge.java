/*
 * Represents one mesh edge between two vertices. Construction registers the edge in both
 * endpoints' edge lists, which the neighbour queries, remove and replace_vertex read and change.
 * Left and right faces plus a list of sweep faces record the adjacency, and geometry queries
 * (length, distances, normal) are computed from the endpoints and those faces. To duplicate a
 * mesh, copy() first makes a shallow clone and records it in clone. renew_network() is then called
 * on that clone, after the vertices and faces have their own clones, to point it at the copied
 * objects.
 */
package teddy;

import java.util.ArrayList;
import java.util.List;

import ui.Bead;

public class Edge {
  
  /**
   * Static, so one value is shared by every Edge instance rather than held per edge.
   */
  public static  double original_length;
                                       
  public double parent_original_length;
  public Vertex start;
  public Vertex end;
  public Face left_face;
  public Face right_face;
  public  Face chain_base_face = null;
  /**
   * Extra faces beyond left and right; the connect-edge queries read them, but get_common_face and
   * get_normal do not.
   */
  public List<Face> sweep_faces = new ArrayList<Face>(); 
  public  Edge2D common_edge2D;
  
  public int index;
  
  public boolean seam;   // true if the edge is a seam
  public Bead bead;
  public double target_length;
  int  split_level = 0;
  double parent_target_length;
  
  public  boolean disposed = false;
  Edge duplicated_child;
  public  boolean concave;

  /**
   * Transient, so Java serialization skips it; copy() fills it and renew_network on other objects
   * reads the clone fields of vertices and faces.
   */
  public transient Edge clone;
  public double cost;
   
  public boolean delaunay_edge = false;
  
  public Edge parent_edge = null;
  /**
   * Raw list whose elements are cast to Edge when read in get_common_edge.
   */
  public ArrayList child_edges = new ArrayList();
  
  /**
   * Gives fresh vertices that do not list this edge; copy() uses it and then overwrites both
   * endpoints.
   */
  Edge(){
    start=new Vertex();
    end=new Vertex();
    left_face=null;
    right_face=null;
  }
  
  Edge(Vertex _start, Vertex _end,boolean sharp){
    this(_start,_end);
    this.sharp=sharp;
  }
  
  /**
   * If start and end are the same vertex, the edge is added to that vertex's list twice.
   */
  public Edge(Vertex start, Vertex end)
  {
    this.start=start;
    this.end=end;    
    start.edges.add(this);
    end.edges.add(this);
  }
  
  
  
  public Vector3D vector3()
  {    
    return new Vector3D(start,end);
  }
  
  
  public double length()
  {
    return vector3().length();
  }
  
  /**
   * Compares by identity, so a different vertex at the same position does not count.
   */
  public boolean contains(Vertex v)
  {
    if (v!=start && v!=end) return false;
    return true;
  }
  
 
  /**
   * Matches the endpoints in either order, by identity.
   */
  public boolean same_edge(Vertex v0, Vertex v1)
  {
    if ((v0==start && v1==end) || (v1==start && v0==end)) return true;
    else return false;
  }

  public Face get_opposite_face(Face face)
  {
    if (face == left_face )
      return right_face;
    else if (face==right_face)
      return left_face;
    else return null;
  }

   /**
    * Returns the single non-null side only when exactly one is set, and null when both or neither
    * are set.
    */
   public Face get_remaining_face()
   {
      if (left_face == null && right_face != null)
        return right_face;
      if (left_face != null && right_face == null)
        return left_face;
      else return null;
   }

  public Vertex get_common_vertex(Edge edge)
  {
    if (start == edge.start || start == edge.end) return start;
    else if (end == edge.start || end == edge.end) return end;
    else return null;
  }

  public Vertex get_opposite_vertex(Vertex v)
  {
    if (start == v)
      return end;
    else if (end == v)
      return start;
    return null;
  }

  /**
   * With both faces, the two face normals are added and then normalized, e.g. (0,0,1) and (1,0,0)
   * give (1,0,1)/√2. With one face, that face's normal is copied.
   */
  public Vector3D get_normal()
  {
    Vector3D result; //   Vector3D is normalized
    if (left_face == null)
    {
      result = new Vector3D(right_face.normal);
    }
    else if (right_face == null)
    {
      result = new Vector3D(left_face.normal);
    }
    else
    {
      result = Vector3D.add(left_face.normal, right_face.normal);
    }
    result.normalize();
    return result;
  }

  public Vertex mid_vertex()
  {
    return Vertex.mid_vertex(start,end);
  }

  /**
   * Clears only the first matching side; a face on neither side leaves the edge unchanged.
   */
  public void remove_face(Face p)
  {
    if (left_face == p)
    {
      left_face = null;
    }
    else if (right_face == p)
    {
      right_face = null;
    }
  }
  
  private List<Face> get_all_faces(){
	  List<Face> all_faces = new ArrayList<Face>();
	  if(left_face!=null)
		  all_faces.add(left_face);
	  if(right_face!=null)
		  all_faces.add(right_face);
	 if(sweep_faces==null)
	  return all_faces;
	  for(int i=0;i<sweep_faces.size();i++){
		   Face new_face = sweep_faces.get(i);
		   all_faces.add(new_face);
	   }  
	  return all_faces;
  }
  
  /**
   * Delegates to the left/right check, so sweep faces are never matched.
   */
  public Face get_common_face(Edge edge){
	  return get_common_face_left_right(edge);
  }

  

  /**
   * If common face exists, returns it. Otherwise, returns null. Only consider the left/right faces
   */
  public Face get_common_face_left_right(Edge edge)
  {
    if (left_face != null)
    {
      if (left_face == edge.left_face || left_face == edge.right_face)
      {
	return left_face;
      }
    }
    if (right_face != null)
    {
      if (right_face == edge.left_face || right_face == edge.right_face)
      {
	return right_face;
      }
    }
    return null;
  }
   
  /**
   * Perpendicular distance to the infinite line through the edge, |unit direction × (v − start)|;
   * e.g. edge (0,0,0)-(2,0,0) and v=(5,3,0) give |(0,0,3)| = 3.
   */
  public double distance_as_line(Vertex v)
  {
    Vector3D normal=vector3();
    normal = Vector3D.normalize(normal);
    return Vector3D.cross_product(normal, new Vector3D(start,v)).length();
  }

  /**
   * t is the projection of v as a fraction of the edge length, clamped to [0,1] so the nearest
   * point stays on the segment. E.g. edge (0,0,0)-(2,0,0) and v=(3,1,0) give t=1.5, clamped to 1,
   * so the distance is √2.
   */
  public double distance_as_a_segment(Vertex v)
  {
    Vector3D vec = new Vector3D(start,v);
    Vector3D normal = new Vector3D(start,end);
    normal.normalize();
    double t =  Vector3D.dot_product(vec, normal);
    t /= length();
    
    if (t < 0)
      t = 0;
    if (t > 1)
      t = 1;
    
    vec = new Vector3D(start,end);
    vec.multiply(t);
    Vertex u = Vertex.translate(start,vec);
    return Vertex.distance(u,v);
  }
  
  /**
   * Returns the sibling only when the parent has exactly two children, else null. parent_edge is
   * dereferenced without a check, so it must be set.
   */
  public Edge get_common_edge(){
	  	if(parent_edge.child_edges.size()!=2)
	  		return null;
	  	
	  	Edge e = (Edge) parent_edge.child_edges.get(0);
	  	if(e.equals(this)) {
	  		e = (Edge) parent_edge.child_edges.get(1);
	  		if(e==null)
	  			return null;
	  	}
	  		
	  	return e;
	  	
  }
  
//===========  Modeling methods
  
  public boolean sharp = false;    // sharp edge. for modeling
  public void set_sharp()
  {
    sharp = true;
  }
  public void set_sharp(boolean _sharp)
  {
    sharp = _sharp;
  }
  
  /**
   * An endpoint always counts. Any other v counts when the vectors from v to the two endpoints
   * have a cosine below -0.9, an angle over about 154 degrees, which is an angle test rather than
   * a distance test.
   */
  public boolean on_edge(Vertex v)
  {
    if (v!=start && v!=end)
    {
      Vector3D vec0, vec1;
      vec0 = new Vector3D(v, start);
      vec1 = new Vector3D(v, end);
      if (vec0.cos(vec1) < -0.9) return true;
      else return false; 
    }
    return true;
  }

  
   /**
    * Undoes the constructor's registration in both endpoint lists; the faces keep their references
    * to this edge.
    */
   public void remove()
   {
      for(int i=0; i < start.edges.size();i++){
        Edge edge=start.edges.get(i);
        if(edge==this)
          start.edges.remove(this);
      } 
      
      for(int i=0; i < end.edges.size();i++){
        Edge edge=end.edges.get(i);
        if(edge==this)
          end.edges.remove(this);
      }    
   }

   
   public Vertex  implicit_function_vertex;
   public Vertex  prev_implicit_function_vertex;

   
 
  
  public int    length_type; // is the edge a short, mid, or long edge?
  public double flatten_ratio = 1;
  
  public int    type;
  

  /**
   * Shares vertices, faces, parent_edge and even the same child_edges list object; only bead is
   * copied. sweep_faces, cost and the other fields not listed keep their defaults, and the clone
   * is not added to any vertex's edge list.
   */
  public  Edge copy(){
   clone=new Edge();
   clone.start=start;
   clone.end=end;
   clone.left_face=left_face;
   clone.right_face=right_face;
   clone.seam=seam;
   clone.sharp = sharp;
   clone.target_length = target_length;
   clone.concave = concave;
   clone.index =index;   
   clone.parent_edge=parent_edge;
   clone.child_edges=child_edges;
   clone.chain_base_face = chain_base_face; 
   if(bead!=null)
	   clone.bead=bead.copy();   
   return clone;
  }

  /**
   * start and end must already have clone set, since they are replaced unconditionally, while
   * faces are remapped only when non-null. parent_edge and child_edges are not remapped.
   */
  public void renew_network()
  {
    start = start.clone;
    end = end.clone;
    if (left_face != null)
      left_face = left_face.clone;
    if (right_face != null)
      right_face = right_face.clone;
    if(chain_base_face != null)
    	chain_base_face = chain_base_face.clone;
  }

  public Edge simEdge= null;
  public Edge modelingEdge= null;
  

 
  
 /**
  * new_v gains this edge even when old_v was not an endpoint.
  */
 public  void replace_vertex(Vertex old_v, Vertex new_v)
 {
         if(start==old_v)  
             start=new_v; 
         else if(end==old_v)
             end=new_v;  
          
         new_v.edges.add(this);
         old_v.edges.remove(this);       
 }
 
 /**
  * Moves the shared vertex objects in place, so every other edge using them moves too.
  */
 public void move(Vector3D vec)
  {
    start.add(vec);
    end.add(vec);
  }
 
 public String print(){
   return "start:"+start.print()+" end:"+end.print();
 }
 
 
 
 /* Return the edges sharing an endpoint with this edge */
 public List<Edge> get_connect_edges(){
   // An edge joining the same two vertices as this one appears once from each endpoint list.
   List<Edge> connect_edges=new ArrayList();
   for(int i=0;i<start.edges.size();i++){
     Edge edge=start.edges.get(i);
     if(edge.equals(this))
       continue;
     connect_edges.add(edge);
   }
   for(int i=0;i<end.edges.size();i++){
     Edge edge=end.edges.get(i);
     if(edge.equals(this))
       continue;
     connect_edges.add(edge);
   }
   return connect_edges;
 }
 
 /**
  * Takes edges of each adjacent face (left, right, then sweep) that share a vertex with this edge;
  * an edge lying on two of those faces is added once per face.
  */
 public List<Edge> get_connect_edges_on_same_face(){
   List<Edge> connect_edges=new ArrayList();
   if(left_face!=null){
     for(int i=0;i<left_face.edges.length;i++){
       Edge edge=left_face.edges[i];
       if(edge.equals(this))
         continue;
       Vertex v = edge.get_common_vertex(this);
       if(v != null)
    	   connect_edges.add(edge);
     }
   }
   if(right_face!=null){
     for(int i=0;i<right_face.edges.length;i++){
       Edge edge=right_face.edges[i];
       if(edge.equals(this))
         continue;
       Vertex v = edge.get_common_vertex(this);
       if(v != null)
    	   connect_edges.add(edge);
     }
   }
   if(sweep_faces!=null){
	    for(int i=0;i<sweep_faces.size();i++){
	    	Face f = sweep_faces.get(i);
		    for(int j=0;j<f.edges.length;j++){
		      Edge edge=f.edges[j];
		      if(edge.equals(this))
		        continue;
		      Vertex v = edge.get_common_vertex(this);
		      if(v != null)
		    	  connect_edges.add(edge);
		    }
	    }
	}
   return connect_edges;
 }
 
 /**
  * Same vertex-sharing test as above, but only over the sweep faces.
  */
 public List<Edge> get_connect_sweep_edges_on_same_face(){
	   List<Edge> connect_edges=new ArrayList();
		if(sweep_faces!=null){
		    for(int i=0;i<sweep_faces.size();i++){
		    	Face f = sweep_faces.get(i);
			    for(int j=0;j<f.edges.length;j++){
			      Edge edge=f.edges[j];
			      if(edge.equals(this))
			        continue;
			      Vertex v = edge.get_common_vertex(this);
			      if(v != null)
			    	  connect_edges.add(edge);
			    }
		    }
		}
	   return connect_edges;
	 }
}
