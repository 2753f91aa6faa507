/*
 * Axis-aligned rectangle with corner (x, y), width and height, offering closed-bound containment
 * and overlap tests, so points or rectangles that only touch an edge count.
 */
package teddy;

import java.io.Serializable;

public class Rectangle2D implements Serializable{
  public double x, y, width, height;

  public Rectangle2D( double x, double y, double width, double height ){
    this.x = x;
    this.y = y;
    this.width  = width;
    this.height = height;
  }

  public Rectangle2D( Rectangle2D b ){
    this.x = b.x;
    this.y = b.y;
    this.width  = b.width;
    this.height = b.height;
  }

  public String toString(){
    return x + " " + y + " " + width + " " + height;
  }

  public boolean contains( Vertex2D v ){
    if( v.x >= x && v.x <= x+width && v.y >= y && v.y <= y+height ){
      return true;
    }else{
      return false;
    }
  }

  /**
   * Separating test: false only when one rectangle lies wholly left of or below the other;
   * (0,0,1,1) and (1,0,1,1) share x = 1 and so overlap.
   */
  public boolean overlaps( Rectangle2D b1 ){
    if( x+width  < b1.x             ) return false;
    if( y+height < b1.y             ) return false;
    if( b1.x+b1.width  < x  ) return false;
    if( b1.y+b1.height < y  ) return false;
    return true;
  }

  public static boolean overlaps( Rectangle2D b0, Rectangle2D b1 ){
    if( b0.x+b0.width  < b1.x       ) return false;
    if( b0.y+b0.height < b1.y       ) return false;
    if( b1.x+b1.width  < b0.x       ) return false;
    if( b1.y+b1.height < b0.y       ) return false;
    return true;
  }
}
