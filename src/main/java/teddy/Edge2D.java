package teddy;

/**
 * A 2D mesh edge between two vertices, listed in each endpoint's edges, with up to one face on
 * each side.
 */
public class Edge2D{
  public Vertex2D start;
  public Vertex2D end;
  public Face2D left_face;
  public Face2D right_face;
  public int index;
  public boolean seam;
  public boolean disposed=false;
  /**
   * The copy made by copy(), followed by renew_network.
   */
  public transient Edge2D child;

  Edge2D(){
  }

  /**
   * Registers this edge in both endpoints' edge lists.
   */
  public Edge2D(Vertex2D start, Vertex2D end){
    this.start=start;
    this.end=end;
    start.edges.add(this);
    end.edges.add(this);
  }

  public Vector2D vector2(){
    return new Vector2D(start, end);
  }
  public boolean contains(Vertex2D v){
    return v == start || v == end;
  }
  public Vertex2D get_common_vertex(Edge2D edge){
    if(start == edge.start || start == edge.end) return start;
    else if(end == edge.start || end == edge.end) return end;
    else return null;
  }
  public Vertex2D get_opposite_vertex(Vertex2D v){
    if(start == v) return end;
    else if(end == v) return start;
    return null;
  }
  /**
   * A face on neither side leaves the edge unchanged.
   */
  public void remove_face(Face2D f){
    if(left_face == f) left_face=null;
    else if(right_face == f) right_face=null;
  }
  /**
   * Shallow copy: vertices and faces are shared until renew_network runs.
   */
  public Edge2D copy(){
    Edge2D e=new Edge2D();
    e.start=start;
    e.end=end;
    e.left_face=left_face;
    e.right_face=right_face;
    e.index=index;
    e.seam=seam;
    return child=e;
  }
  /**
   * The vertex children, and the children of any set faces, must exist before this is called.
   */
  public void renew_network(){
    start=start.child;
    end=end.child;
    if(left_face != null) left_face=left_face.child;
    if(right_face != null) right_face=right_face.child;
  }
}
