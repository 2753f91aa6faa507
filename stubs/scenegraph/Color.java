// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

public class Color{
  public double red, green, blue, alpha;

  public Color(double red, double green, double blue){
    this(red, green, blue, 1);
  }
  public Color(double red, double green, double blue, double alpha){
    this.red=red;
    this.green=green;
    this.blue=blue;
    this.alpha=alpha;
  }
}
