/*
 * Stores a flat triangle mesh as lists of vertices, edges and faces whose index fields should
 * equal their list positions, restored in bulk by set_indices. The array constructor builds
 * triangles from index triples and shares edges between neighbours through get_edge. Removal
 * cascades: a removed face detaches from its edges, an edge with no face left is removed, and a
 * vertex with no edge left is removed. mesh_beautify moves only vertices whose fixed flag is
 * clear, so set_outerline_constraints must run first to hold the boundary in place.
 */
package teddy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Polyhedron2D{

  public List vertices;
  public List edges;
  public List faces;
  public List patches;

  double unit_length;

  public Vertex2D vertices( int i ){
    return (Vertex2D)vertices.get( i );
  }

  public Edge2D edges( int i ){
    return (Edge2D)edges.get( i );
  }

  public Face2D faces( int i ){
    return (Face2D)faces.get( i );
  }

  /**
   * The stored index is the list position, counted from zero as set_indices does.
   */
  public void add( Vertex2D vertex ){
    vertices.add( vertex );
    vertex.index = vertices.size() - 1;
  }

  /**
   * As with vertices; after any remove, later elements shift down and keep stale indices until
   * set_indices runs.
   */
  public void add( Edge2D edge ){
    edges.add( edge );
    edge.index = edges.size() - 1;
  }

  public void add( Face2D face ){
    faces.add( face );
    face.index = faces.size() - 1;
  }

  public void remove( Vertex2D vertex ){
    vertices.remove( vertex );
  }

  /**
   * An endpoint left with no edges is dropped too.
   */
  public void remove( Edge2D edge ){
    edges.remove( edge );
    edge.disposed = true;
    edge.start.remove_edge( edge );
    if( edge.start.edges.size() == 0 ){
      remove( edge.start );
    }
    edge.end.remove_edge( edge );
    if( edge.end.edges.size() == 0 ){
      remove( edge.end );
    }
  }

  /**
   * An edge left with neither face is removed, which may remove its endpoints in turn.
   */
  public void remove( Face2D face ){
    faces.remove( face );
    face.disposed = true;
    for( int i=0; i<face.edges.length; i++ ){
      Edge2D edge = face.edges[i];
      edge.remove_face( face );
      if( edge.left_face == null && edge.right_face == null ){
    remove( edge );
      }
    }
  }

  public Polyhedron2D(){
    vertices = new ArrayList();
    edges    = new ArrayList();
    faces    = new ArrayList();
    patches  = new ArrayList();
  }
 
  protected transient LinkedList tmp_polygons;
  /**
   * Staging lists copied into the public lists by postprocess_list_to_array.
   */
  protected transient LinkedList _vertices; /* vertices */
  protected transient LinkedList _edges;      /* edges */
  protected transient LinkedList _polygons;    /* polygons */

  /**
   * One vertex per row of vs from its first two values, and one triangle per index triple;
   * is.length/3 truncates, so seven indices make two triangles. Indices are set once at the end.
   */
  public Polyhedron2D( double [][]vs, int []is ) {
    this();
    for( int i=0; i<vs.length; i++ )
      vertices.add( new Vertex2D( vs[i][0],vs[i][1] ) );

    // Reused scratch array; the clone gives each face its own copy.
    Edge2D[] edges = new Edge2D[3];
    for( int i=0; i< is.length/3; i++ ){
      edges[0] = get_edge( is[i*3+0],is[i*3+1] );
      edges[1] = get_edge( is[i*3+1],is[i*3+2] );
      edges[2] = get_edge( is[i*3+2],is[i*3+0] );
      faces.add( new Face2D( edges.clone() ) );
    }
    set_parameters();
  }
  
  /**
   * A new edge is appended without an index; set_indices supplies it later.
   */
  public Edge2D get_edge( int n0,int n1 ){
    Vertex2D v0 = (Vertex2D)vertices.get( n0 );
    Vertex2D v1 = (Vertex2D)vertices.get( n1 );
    Edge2D edge = v0.get_common_edge( v1 );
    if( edge != null )return edge;
    edge = new Edge2D( v0,v1 );
    edges.add( edge );
    return edge;
  }

  /**
   * Matches both vertices in either order by scanning all edges; a new edge goes through add, so
   * its index is set at once.
   */
  public Edge2D get_edge( Vertex2D v0,Vertex2D v1 ){
    for( int i = 0;i < edges.size();i++ ){
      Edge2D edge = edges( i );
      if( edge.contains( v0 ) && edge.contains( v1 ) )
        return edge;
    }
    Edge2D new_edge = new Edge2D( v0,v1 );
    add( new_edge );
    return new_edge;
  }

  public void set_indices(){
    for( int i = 0;i < vertices.size();i++ ){
      vertices( i ).index = i;
    }
    for( int i = 0;i < edges.size();i++ ){
      edges( i ).index = i;
    }
    for( int i = 0;i < faces.size();i++ ){
      faces( i ).index = i;
    }
  }

  /**
   * Merges points whose first three coordinates are exactly equal, keeping first occurrences in
   * order, and remaps the indices without touching the mesh. Example: points A,B,A with indices
   * 0,1,2 give points A,B and indices 0,1,0.
   */
  public Object[] stitch( double[][] vertices, int[] indices ){
    /*
     * exclude overlaped points
     */
    List new_vertices = new ArrayList();
    int[] old_to_new = new int[vertices.length];
    for( int i=0; i<vertices.length; i++ ){
      double[] v = vertices[ i ];

      int index = -1;
      for( int j=0; j<new_vertices.size(); j++ ){
    double[] u = (double[])new_vertices.get( j );
    if( v[0] == u[0] && v[1] == u[1] && v[2] == u[2] ){
      index = j;
      break;
    }
      }

      if( index == -1 ){
    index = new_vertices.size();
    new_vertices.add( v );
      }
      old_to_new[i] = index;
    }

    /* convert to array */
    vertices = new double[new_vertices.size()][3];
    for( int i=0; i<new_vertices.size(); i++ ){
      vertices[i] = (double[])new_vertices.get( i );
    }

    int[] new_indices = new int[indices.length];
    for( int i=0; i<indices.length; i++ ){
      new_indices[i] = old_to_new[indices[i]];
    }
    indices = new_indices;

    return new Object[]{ vertices, indices };
  }

  public int get_seams_size(){
    int size = 0;

    for( int i=0; i<edges.size(); i++ ){
      Edge2D edge = (Edge2D)edges.get( i );
      if( edge.seam ){
    size++;
      }
    }
    return size;
  }

  /**
   * Exact x and y match, not identity.
   */
  public boolean include_vertex( Vertex2D v ){
    for( int i=0; i<vertices.size(); i++ ){
      Vertex2D vertex = (Vertex2D)vertices.get( i );
      if( vertex.x == v.x && vertex.y == v.y ){
    return true;
      }
    }
    return false;
  }

  public boolean contains( Face2D face ){
    for( int i=0; i<faces.size(); i++ ){
      if( faces(i) == face ){
    return true;
      }
    }
    return false;
  }

  public Vertex2D get_center_vertex(){
    Vertex2D center = new Vertex2D( 0,0 );
    for( int i=0; i<vertices.size(); i++ ){
      Vertex2D vertex = (Vertex2D)vertices.get( i );
      center.add( vertex );
    }
    center.multiply( 1.0/vertices.size() );
    return center;
  }

  /**
   * Picks the face center nearest the vertex mean; strict < keeps the first face on a tie, and
   * with no faces a new Face2D outside the list is returned.
   */
  public Face2D get_center_face(){
    Vertex2D center = new Vertex2D( 0,0 );
    for( int i=0; i<vertices.size(); i++ ){
      Vertex2D vertex = (Vertex2D)vertices.get( i );
      center.add( vertex );
    }
    center.multiply( 1.0/vertices.size() );
    double min = Double.MAX_VALUE;
    Face2D returnFace = new Face2D();
    for( int i=0; i<faces.size(); i++ ){
      Face2D face = (Face2D)faces.get( i );
      Vertex2D face_center = face.get_center();
      double d = Vertex2D.distance( center, face_center );
      if( d < min ){
    min = d;
    returnFace = face;
      }
    }
    return returnFace;
  }

  public void set_parameters(){
    set_indices();
  }

  public void check_edges(){
    for( int i=0; i<edges.size(); i++ ){
      Edge2D e = (Edge2D)edges.get( i );
      if( e.left_face == null || e.right_face == null ){
    System.out.println( "edge does not have two polygons" );
      }
    }
  }

  /**
   * Clearing first stops flags from an earlier call lingering; then both ends of each edge missing
   * a face, a boundary edge, are fixed.
   */
  public void set_outerline_constraints(){
    for( int i=0; i<vertices.size(); i++ ) vertices( i ).fixed = false;
    for( int i=0; i<edges.size(); i++ ){
      Edge2D edge = (Edge2D)edges.get( i );
      if( edge.right_face == null || edge.left_face == null ){
    edge.start.fixed = true;
    edge.end.fixed   = true;
      }
    }
  }

  /**
   * Each pass hands every free vertex the mean of its surrounding vertices through warp and sums
   * its distance to that mean; passes repeat until a pass's sum is below 1.0, and the pass count
   * is printed.
   */
  public void mesh_beautify(){
    double distance;

    int count = 0;
    do{
      distance = 0.0;
      for( int i=0; i<vertices.size(); i++ ){
    Vertex2D v = (Vertex2D)vertices.get( i );
    if( !v.fixed ){
      Vector2D target = new Vector2D();
      List arround_vertices = v.get_surrounding_vertices();
      for( int j=0; j<arround_vertices.size(); j++ ){
        Vertex2D arround_v = (Vertex2D)arround_vertices.get( j );
        target.add( arround_v );
      }
      target.multiply( 1.0/arround_vertices.size() );
      distance += Vector2D.distance( v.x, v.y, target.x, target.y );
      v.warp( target );
    }
      }
      count++;
    }while( !( distance < 1.0 ) );
    System.out.println( "mesh beautify loop count:" + count );
  }

  /**
   * The staging lists must already be set; new public lists replace the old ones, then indices are
   * reset.
   */
  protected void postprocess_list_to_array(){
    vertices = new ArrayList();
    edges    = new ArrayList();
    faces    = new ArrayList();
    for( int i = 0;i < _vertices.size();i++ ){
      vertices.add( (Vertex2D)_vertices.get( i ) );
    }
    for( int i = 0;i < _edges.size();i++ ){
      edges.add( (Edge2D)_edges.get( i ) );
    }
    for( int i = 0;i < _polygons.size();i++ ){
      faces.add( (Face2D)_polygons.get( i ) );
    }
    set_parameters();
  }

  /**
   * renew_network runs on each copy only after all three lists are filled; patches is not copied
   * and stays empty.
   */
  public Polyhedron2D copy(){
    Polyhedron2D clone = new Polyhedron2D();
    clone.vertices = new ArrayList();
    for( int i=0; i<vertices.size(); i++ ){
      clone.vertices.add( ((Vertex2D)vertices.get( i )).copy() );
    }
    clone.edges = new ArrayList();
    for( int i=0; i<edges.size(); i++ ){
      clone.edges.add( ((Edge2D)edges.get( i )).copy() );
    }
    clone.faces = new ArrayList();
    for( int i=0; i<faces.size(); i++ ){
      clone.faces.add( ((Face2D)faces.get( i )).copy() );
    }
    for( int i=0; i<vertices.size(); i++ ){
      ((Vertex2D)clone.vertices.get( i )).renew_network();
    }
    for( int i=0; i<edges.size(); i++ ){
      ((Edge2D)clone.edges.get( i )).renew_network();
    }
    for( int i=0; i<faces.size(); i++ ){
      ((Face2D)clone.faces.get( i )).renew_network();
    }
    clone.set_parameters();
    return clone;
  }

  /**
   * Unlike the array constructor, this sets no indices; callers run set_indices.
   */
  Polyhedron2D( List _vertices,List _edges,List _polygons ){
    this();
    for( int i = 0;i < _vertices.size();i++ ){
      vertices.add( (Vertex2D)_vertices.get( i ) );
    }
    for( int i = 0;i < _edges.size();i++ ){
      edges.add( (Edge2D)_edges.get( i ) );
    }
    for( int i = 0;i < _polygons.size();i++ ){
      faces.add( (Face2D)_polygons.get( i ) );
    }
  }
}
