// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

/**
 * Triangles given as consecutive triples of indices into the vertices.
 */
public class IndexedTriangleArray extends Geometry{
  public int[] indices;

  public void setIndices(int[] indices){
    this.indices=indices;
  }
}
