package teddy;

import java.util.ArrayList;
import java.util.List;

/**
 * 2D mesh vertex; edges holds the incident edges.
 */
public class Vertex2D extends Vector2D{
  public int index;
  public boolean fixed=false;
  public List<Edge2D> edges=new ArrayList<Edge2D>();
  /**
   * The copy made by copy(), followed by renew_network.
   */
  public transient Vertex2D child;

  public Vertex2D(){
  }

  public Vertex2D(double _x, double _y){
    super(_x, _y);
  }

  public Edge2D get_common_edge(Vertex2D v){
    for(int i=0; i<edges.size(); i++){
      Edge2D edge=edges.get(i);
      if(edge.contains(v)) return edge;
    }
    return null;
  }
  public void remove_edge(Edge2D edge){
    edges.remove(edge);
  }
  public List get_surrounding_vertices(){
    List vertices=new ArrayList();
    for(int i=0; i<edges.size(); i++){
      vertices.add(edges.get(i).get_opposite_vertex(this));
    }
    return vertices;
  }
  public void warp(Vector2D target){
    x=target.x;
    y=target.y;
  }
  static public Vertex2D translate(Vertex2D v, Vector2D u){
    return new Vertex2D(v.x+u.x, v.y+u.y);
  }
  static public double distance(Vector2D u, Vector2D v){
    return Vector2D.distance(u.x, u.y, v.x, v.y);
  }
  /**
   * The copy shares the edges list with this vertex until renew_network runs.
   */
  public Vertex2D copy(){
    Vertex2D v=new Vertex2D(x, y);
    v.edges=edges;
    v.fixed=fixed;
    v.index=index;
    return child=v;
  }
  /**
   * Replaces each incident edge with its child; every edge must have been copied first.
   */
  public void renew_network(){
    List<Edge2D> new_edges=new ArrayList<Edge2D>();
    for(int i=0; i<edges.size(); i++){
      new_edges.add(edges.get(i).child);
    }
    edges=new_edges;
  }
}
