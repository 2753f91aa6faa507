// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

/**
 * A node of the scene; parent is null for a node outside the scene.
 */
public class ReferenceFrame{
  public ReferenceFrame parent;

  public void setParent(ReferenceFrame parent){
    this.parent=parent;
  }
}
