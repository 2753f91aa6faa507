// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

import java.awt.geom.Point2D;

public class Vertex3d{
  public Vector3 position=new Vector3();
  public Vector3 normal=new Vector3();
  public Point2D.Double textureCoordinate0=new Point2D.Double();
}
