// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

/**
 * What a Visual shows.
 */
public abstract class Geometry{
  public Vertex3d[] vertices;

  public void setVertices(Vertex3d[] vertices){
    this.vertices=vertices;
  }
}
