// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

/**
 * A perspective camera; verticalViewAngle, in radians, is the angle it sees from the bottom to the
 * top of the screen.
 */
public class Camera{
  public double verticalViewAngle=Math.PI/4;
}
