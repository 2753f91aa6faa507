// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

/**
 * A node that carries its children to a position and orientation, kept in world coordinates, so
 * the frames passed in are not used.
 */
public class Transformable extends ReferenceFrame{
  public Vector3 position=new Vector3();
  public Vector3 forward=new Vector3(0, 0, 1);
  public Vector3 up=new Vector3(0, 1, 0);

  public void setPosition(Vector3 position, ReferenceFrame frame){
    this.position=position;
  }
  public Vector3 getPosition(ReferenceFrame frame){
    return position;
  }
  public void setOrientation(Vector3 forward, Vector3 up, ReferenceFrame frame){
    this.forward=forward;
    this.up=up;
  }
}
