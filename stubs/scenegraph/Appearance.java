// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

public class Appearance{
  public Color diffuseColor, emissiveColor;
  public int fillingStyle, shadingStyle;
  public double opacity=1;

  public void setDiffuseColor(Color c){
    diffuseColor=c;
  }
  public void setEmissiveColor(Color c){
    emissiveColor=c;
  }
  public void setFillingStyle(int style){
    fillingStyle=style;
  }
  public void setShadingStyle(int style){
    shadingStyle=style;
  }
  public void setOpacity(double opacity){
    this.opacity=opacity;
  }
}
