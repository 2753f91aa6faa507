// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

/**
 * Shows its geometry with its appearance where its parent is.
 */
public class Visual extends ReferenceFrame{
  public Geometry geometry;
  public Appearance frontFacingAppearance;

  public void setGeometry(Geometry geometry){
    this.geometry=geometry;
  }
  public void setFrontFacingAppearance(Appearance appearance){
    frontFacingAppearance=appearance;
  }
}
