package ui;

/**
 * A bead that an edge or vertex can carry; it holds nothing of its own yet.
 */
public class Bead{
  public Bead copy(){
    return new Bead();
  }
}
