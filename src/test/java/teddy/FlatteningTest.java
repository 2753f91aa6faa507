package teddy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FlatteningTest{
  static double flat_length(Edge e){
    return Math.hypot(e.end.tx-e.start.tx, e.end.ty-e.start.ty);
  }

  @Test
  public void bent_grid_unbends_keeping_every_edge_length_on_both_solver_paths(){
    for(boolean umfpack: new boolean[]{true, false}){
      Flattening.USE_UMFPACK=umfpack;
      try{
        Polyhedron grid=Meshes.grid(3, true);
        Flattening.flatten_ARAPflattenig(grid);
        for(Edge e: grid.edges) assertEquals(e.length(), flat_length(e), 1e-6);
      }finally{
        Flattening.USE_UMFPACK=true;
      }
    }
  }
}
