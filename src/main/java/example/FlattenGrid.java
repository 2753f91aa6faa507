package example;

import teddy.Edge;
import teddy.Flattening;
import teddy.Polyhedron;
import teddy.Vertex;

/**
 * Flattens a 3 x 3 grid of vertices folded at a right angle along its middle line, then prints
 * where each vertex lands in 2D and the largest change of an edge's length, which is near 0 since
 * the fold opens flat.
 */
public class FlattenGrid{
  public static void main(String[] args){
    double[][] vertices={
      {0, 0, 0}, {1, 0, 0}, {1, 0, 1},
      {0, 1, 0}, {1, 1, 0}, {1, 1, 1},
      {0, 2, 0}, {1, 2, 0}, {1, 2, 1}};
    int[] triangles={0, 1, 4, 0, 4, 3, 1, 2, 5, 1, 5, 4, 3, 4, 7, 3, 7, 6, 4, 5, 8, 4, 8, 7};
    Polyhedron grid=new Polyhedron(vertices, triangles);

    Flattening.flatten_ARAPflattenig(grid);

    for(Vertex v: grid.vertices){
      System.out.printf("vertex %d %s -> (tx, ty) = (%.6f, %.6f)%n", v.index, v.print(), v.tx, v.ty);
    }
    double largest=0;
    for(Edge e: grid.edges){
      double flat_length=Math.hypot(e.end.tx-e.start.tx, e.end.ty-e.start.ty);
      largest=Math.max(largest, Math.abs(flat_length-e.length()));
    }
    System.out.println("largest change of an edge's length: "+largest);
  }
}
