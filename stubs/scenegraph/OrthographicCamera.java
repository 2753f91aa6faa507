// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

/**
 * A parallel-view camera that sees viewHeight world units from the bottom to the top of the
 * screen.
 */
public class OrthographicCamera extends Camera{
  public double viewHeight=2;
}
