package ui;

/**
 * Holds the frame whose camera screen points are projected through.
 */
public class Beady{
  public static JAliceFrame jaliceFrame=new JAliceFrame();
}
