package teddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HeapTest{
  @Test
  public void deletemin_returns_items_in_ascending_cost_after_updates(){
    Heap heap=new Heap();
    String[] items={"e", "b", "g", "a", "f", "c", "h", "d"};
    double[] costs={5, 2, 7, 1, 6, 3, 9, 4};
    for(int i=0; i<items.length; i++) heap.insert(items[i], costs[i]);
    heap.update("h", 0.5);
    String order="";
    while(!heap.is_empty()) order+=heap.deletemin();
    assertEquals("habcdefg", order);
  }

  @Test
  public void centre_search_finds_the_middle_of_a_flat_grid(){
    Polyhedron grid=Meshes.grid(5, false);
    Vertex middle=grid.vertices(12);

    assertTrue(grid.get_center_vertex_on_polyhedron() == middle);
    assertEquals(2, middle.cost, 1e-12);
    int seams=0;
    for(Edge e: grid.edges) if(e.seam) seams++;
    assertEquals(16, seams);
    assertTrue(grid.get_center_face().contains(middle));

    // Scored from its nearer end, the best edge is a diagonal between two vertices 1 from the border.
    Edge edge=grid.get_center_edge();
    assertEquals(Math.sqrt(2), edge.length(), 1e-12);
    assertEquals(1, Math.min(edge.start.cost, edge.end.cost), 1e-12);
    // Scored from its farther end, it is a diagonal from the middle.
    edge=grid.get_center_edge_yuki();
    assertEquals(Math.sqrt(2), edge.length(), 1e-12);
    assertTrue(edge.contains(middle));
  }
}
