/*
 * Extends Vector3D into a mesh vertex that keeps its incident edges and answers neighbourhood
 * queries by walking those edges and the left and right faces they hold. Normals come from summed
 * face normals, or, next to sharp edges, from the faces reachable without crossing one. copy and
 * renew_network work as a pair: copy records the new vertex in clone, and renew_network then swaps
 * each edge for that edge's own clone. Pattern coordinates are created lazily from the texture
 * coordinates tx and ty.
 */
package teddy;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ui.Bead;

public class Vertex extends Vector3D{
  public double tx, ty;
  public List<Edge> edges=new ArrayList<Edge>();
  public int index;
  public boolean fixed=false;
  public Vector3D normal;
  public boolean stitchPoint=false;
  private Vertex inputVertex=null;
  public int index_for_setITA;
  /**
   * Starts as this vertex itself and is reset by copy to point at the newest copy.
   */
  public transient Vertex clone=this;
  public boolean disposed=false;
  Face closest_face=null;
  public Bead bead;
  public List child_vertices=new ArrayList();
  Vertex duplicated_child;
  Vertex body_vertex;
  Object body_element;
  public static final int MAX_CURVATURE=1;
  public static final int MIN_CURVATURE=0;
public Vertex(){
}

public Vertex(double _x, double _y, double _z){
  super(_x, _y, _z);
}

public Vertex(Vector3D v){
  this(v.x, v.y, v.z);
}

public void set_position(Vertex v){
  x = v.x;
  y = v.y;
  z = v.z;
}

public void set_position(Vector3D v){
  x = v.x;
  y = v.y;
  z = v.z;
}

public void set_position(double x, double y, double z){
  this.x = x;
  this.y = y;
  this.z = z;
}
public Edge get_seam_edge(){
  Edge edge;
  for(int i = 0; i < edges.size(); i++){
    edge = edges.get(i);
    if(edge.seam) return edge;
  }
  return null;
}
public int get_seam_edge_size(){
  int count=0;
  for(int i = 0; i < edges.size(); i++){
    Edge e=edges.get(i);
    if(e.seam) count++;
  }
  return count;
}
public Vertex add_new_vertex(Vector3D v){
  return new Vertex(x+v.x, y+v.y, z+v.z);
}
public Edge get_common_edge(Vertex v){
  Edge edge;
  for(int i = 0; i < edges.size(); i++){
    edge = edges.get(i);
    if(edge.contains(v)) return edge;
  }
  return null;
}
static public Vertex translate(Vertex v, Vector3D u){
  return new Vertex(v.x+u.x, v.y+u.y, v.z+u.z);
}
public void translate_self(Vector3D v){
  x += v.x;
  y += v.y;
  z += v.z;
}
public void set_normal(){
  normal = get_normal();
}
/**
 * Face normals are summed without weights. A vertex with no faces instead sums the directions from
 * each neighbour toward itself, so a vertex on bare edges still gets a direction.
 */
public Vector3D get_normal(){
  List faces = get_faces();
  Vector3D normal = new Vector3D();

  for (int i = 0; i < faces.size(); i++) {
    Vector3D face_normal = ((Face)faces.get(i)).normal;
    if (face_normal != null) normal.add(face_normal);
    else System.err.println("face's normal == null in Vertex.get_normal");
  }

  // 面がない場合は周囲の辺の方向から法線を作る
  if(faces.size() == 0){
    for(int i=0; i < edges.size(); i++){
      Edge e = edges.get(i);
      Vertex opposite_v = e.get_opposite_vertex(this);
      normal.add(new Vector3D(opposite_v, this));
    }
  }

  // normalize leaves a zero sum as the zero vector, for example when opposite face normals cancel
  // or the vertex has no edges.
  normal.normalize();
  return normal;
}

/**
 * Each face usually borders two of this vertex's edges, so the contains checks keep it to one
 * entry.
 */
public List<Face> get_faces(){
  List faces = new ArrayList();
  Edge edge;

  for(int i = 0; i < edges.size(); i++){
    edge = edges.get(i);
    if (edge.left_face != null && !faces.contains(edge.left_face)) {
      faces.add(edge.left_face);
    }
    if (edge.right_face != null && !faces.contains(edge.right_face)) {
      faces.add(edge.right_face);
    }
  }
  return faces;
}
/**
 * Steps from face to face around the vertex, starting after base_edge. The loop stops after
 * edges.size() steps or when get_next_edge meets a missing face at a border.
 */
public List get_edges_sorted_clockwise(Edge base_edge){
  List sorted_edges=new ArrayList();
  Edge prev_edge=base_edge;
  for(int i=0; i<edges.size(); i++){
    prev_edge=get_next_edge(prev_edge);
    if(prev_edge == null) break;
    sorted_edges.add(prev_edge);
  }
  return sorted_edges;
}
public Edge get_prev_edge(Edge edge){
  Face face=null;
  if(edge.start == this){
    face=edge.right_face;
  }
  else{
    face=edge.left_face;
  }
  if(face == null) return null;
  return face.get_next_edge(edge);
}
/**
 * Takes the left face when the edge starts here and the right face otherwise, so both orientations
 * turn the same way around this vertex, then asks that face for its previous edge.
 */
public Edge get_next_edge(Edge edge){
  Face face=null;
  if(edge.start == this){
    face=edge.left_face;
  }
  else{
    face=edge.right_face;
  }
  if(face == null) return null;
  return face.get_prev_edge(edge);
}
public Face get_next_face(Edge edge){
  if(edge.start == this) return edge.left_face;
  else return edge.right_face;
}
/**
 * Averages the texture coordinates tx and ty as well as the position; all other fields keep their
 * defaults.
 */
static public Vertex mid_vertex(Vertex u, Vertex v){
  Vertex vertex=new Vertex((u.x+v.x)/2, (u.y+v.y)/2, (u.z+v.z)/2);
  vertex.tx=(u.tx+v.tx)/2;
  vertex.ty=(u.ty+v.ty)/2;
  return vertex;
}
public void remove_edge(Edge edge){
  edges.remove(edge);
}
public boolean same_position(Vertex vec){
  if(x == vec.x && y == vec.y && z == vec.z) return true;
  else return false;
}
public boolean on_seam(){
  Edge edge;

  for(int i = 0; i < edges.size(); i++){
    edge = edges.get(i);
    if(edge.seam) return true;
  }
  return false;
}
/**
 * Collects, for each face around this vertex, that face's edge opposite the vertex, giving the
 * ring of edges that bounds the vertex's faces.
 */
public List get_surrounding_edges(){
  List surrounding_edges = new ArrayList();
  List faces = get_faces();
  for(int i = 0; i < faces.size(); i++){
    Face face = (Face)faces.get(i);
    surrounding_edges.add(face.get_opposite_edge(this));
  }
  return surrounding_edges;
}
// 周りの seam 上の vertices を返す
public Vector get_sorrounding_vertices_on_seam(){
  Vector vertices = new Vector();
  Edge edge;

  for(int i=0; i<edges.size(); i++){
    edge = edges.get(i);
    if(edge.seam) vertices.addElement(edge.get_opposite_vertex(this));
  }
  return vertices;
}
public List get_surrounding_vertices(){
  List vertices = new ArrayList();
  for(int i=0; i<edges.size(); i++){
    Edge edge = edges.get(i);
    vertices.add(edge.get_opposite_vertex(this));
  }
  return vertices;
}
public double distance(Vertex v){
  return distance(this, v);
}
static public double distance(Vertex u, Vertex v){
  return Vector3D.subtract(u, v).length();
}
static public double distance(Vector3D u, Vector3D v){
  return Vector3D.subtract(u, v).length();
}
static public Vertex interpolate(Vertex start, Vertex end, double t){
  return new Vertex(start.x*(1-t)+end.x*t, start.y*(1-t)+end.y*t, start.z*(1-t)+end.z*t);
}
/**
 * Needs at least two sharp edges; a single sharp edge ending here does not count.
 */
public boolean on_sharp(){
  Edge edge;
  int count=0;
  for(int i=0; i<edges.size(); i++){
    edge = edges.get(i);
    if(edge.sharp) count++;
  }
  if(count >= 2) return true;
  else return false;
}
// 自分を含む sharp edge が両側にあるポリゴン全部の法線ベクトルを平均した法線ベクトルを返す
public Vector3D get_sharp_normal(Face polygon){
  // Averages the normals of the faces reached from polygon by crossing only non-sharp edges that
  // touch this vertex, so the result does not blend across a crease. When the vertex is not on a
  // sharp edge, the stored normal is returned instead.
  if(!on_sharp()) return normal;
  Vector polygons=new Vector();
  polygons.addElement(polygon);
  for(int i=0; i<3; i++){
    if(polygon.edges[i].contains(this)){
      get_sharp_normal_sub(polygon.edges[i], polygon, polygons, polygon);
    }
  }
  Vector3D vector=new Vector3D();
  for(int i=0; i<polygons.size(); i++){
    vector.add(((Face)polygons.elementAt(i)).normal);
  }
  vector.normalize();
  return vector;
}
public void get_sharp_normal_sub(Edge edge, Face polygon, Vector polygons, Face start_polygon){
  // Recursion stops at a sharp edge, at a border with no face beyond it, or on returning to
  // start_polygon around a closed fan.
  if(edge.sharp) return;
  Face next_polygon=edge.get_opposite_face(polygon);
  if(next_polygon == null || next_polygon == start_polygon) return;
  for(int i=0; i<3; i++){
    Edge next_edge=next_polygon.edges[i];
    if(next_edge.contains(this) && next_edge != edge){
      polygons.addElement(next_polygon);
      get_sharp_normal_sub(next_edge, next_polygon, polygons, start_polygon);
    }
  }
}
public Vector3D curvature_vec[]=new Vector3D[2];
public double curvature_value[]=new double[2];
///////////////////////////
// parameterization
///////////////////////////
public double[][] tensor2D;
public double cost;
public CostMatrix costMatrix;
public double value;
public Edge parent_edge;
public int sub_index; // sub index value of an expanded coordinates
public double curvature; // curvature
public Polyhedron patch;
public Vector3D velocity = new Vector3D();


public List get_around_vertices(){
  List vertices = new ArrayList();
  for(int i=0; i<edges.size() ;i++){
    Edge edge = edges.get(i);
    Vertex v = edge.get_opposite_vertex(this);
    if(v != null) vertices.add(v);
  }
  return vertices;
}
/**
 * The copy shares the edges and child_vertices lists with this vertex instead of copying them.
 * this.clone is pointed at the copy so that edge rewiring can find it.
 */
public Vertex copy(){
  Vertex v=new Vertex(x, y, z);
  v.edges=edges;
  if(normal != null) v.normal=new Vector3D(normal);
  v.fixed=fixed;
  clone=v;
  v.body_element=body_element;
  v.body_vertex=body_vertex;
  v.child_vertices=child_vertices;
  v.index=index;
  return v;
}
/**
 * Requires every incident edge to have its clone already set; each edge is replaced by edge.clone,
 * keeping the same order.
 */
public void renew_network(){
  List new_edges=new ArrayList();
  for(int i=0; i<edges.size(); i++){
    Edge edge=edges.get(i);
    new_edges.add(edge.clone);
  }
  edges=new_edges;
}
private Vertex2D patternCoord;
/**
 * A fixed vertex marks its pattern coordinate as fixed too; this method only sets the flag and
 * never clears it.
 */
public void setPatternCoord(Vertex2D v){
  patternCoord=v;
  if(fixed) patternCoord.fixed=true;
}
public void setPatternCoord(double _u, double _v){
  patternCoord=new Vertex2D(_u, _v);
  if(fixed) patternCoord.fixed=true;
}
/**
 * Created on first read from tx and ty when none has been set.
 */
public Vertex2D getPatternCoord(){
  if(patternCoord == null) setPatternCoord(tx, ty);
  return patternCoord;
}
public void setTextureCoord(double _u, double _v){
  tx=_u;
  ty=_v;
  setPatternCoord(_u, _v);
}
public void setInputVertex(Vertex _v){
  inputVertex=_v;
}
public Vertex getInputVertex(){
  return inputVertex;
}

}
