package ui;

import java.util.List;

/**
 * Edges that Polyhedron.check_consistency found broken, kept for inspection.
 */
public class Debug{
  public static List edges0, edges1;
}
