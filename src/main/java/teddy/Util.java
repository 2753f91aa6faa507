package teddy;

public class Util{
  /**
   * Remainder that is never negative, so mod(-1, 3) is 2.
   */
  public static int mod(int a, int n){
    return ((a%n)+n)%n;
  }
}
