package teddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class Mesh2DTest{
  static Polyhedron2D grid(){
    return new Polyhedron2D(Meshes.grid_vertices(3, false), Meshes.grid_triangles(3));
  }

  @Test
  public void builds_each_triangle_with_its_own_corners(){
    int[] is=Meshes.grid_triangles(3);
    Polyhedron2D grid=grid();
    assertEquals(8, grid.faces.size());
    assertEquals(16, grid.edges.size());
    for(int f=0; f<8; f++){
      Set<Integer> corners=new HashSet<Integer>();
      for(int i=0; i<3; i++) corners.add(grid.faces(f).get_vertex(i).index);
      assertEquals(Set.of(is[f*3], is[f*3+1], is[f*3+2]), corners);
      assertEquals(0.5, grid.faces(f).get_area(), 1e-12);
    }
    assertTrue(grid.get_edge(0, 4) == grid.get_edge(grid.vertices(4), grid.vertices(0)));
    Edge2D across=grid.get_edge(grid.vertices(0), grid.vertices(8));
    assertEquals(17, grid.edges.size());
    assertEquals(17, across.index);
  }

  @Test
  public void border_constraints_keep_the_border_while_the_inside_is_smoothed(){
    Polyhedron2D grid=grid();
    for(int i=0; i<9; i++) grid.vertices(i).fixed=i == 4;
    grid.set_outerline_constraints();
    for(int i=0; i<9; i++) assertEquals(i != 4, grid.vertices(i).fixed);

    grid.vertices(4).x=1.3;
    grid.vertices(4).y=0.8;
    grid.mesh_beautify();
    double[][] vs=Meshes.grid_vertices(3, false);
    for(int i=0; i<9; i++){
      assertEquals(vs[i][0], grid.vertices(i).x, 1e-12);
      assertEquals(vs[i][1], grid.vertices(i).y, 1e-12);
    }
  }

  @Test
  public void copy_shares_nothing_and_links_the_copied_elements(){
    Polyhedron2D grid=grid();
    Polyhedron2D copy=grid.copy();
    assertEquals(grid.vertices.size(), copy.vertices.size());
    assertEquals(grid.edges.size(), copy.edges.size());
    assertEquals(grid.faces.size(), copy.faces.size());
    for(int i=0; i<copy.faces.size(); i++){
      Face2D face=copy.faces(i);
      assertFalse(grid.faces.contains(face));
      for(Edge2D e: face.edges){
        assertTrue(copy.edges.contains(e));
        assertTrue(e.left_face == face || e.right_face == face);
      }
    }
    for(int i=0; i<copy.edges.size(); i++){
      Edge2D e=copy.edges(i);
      assertFalse(grid.edges.contains(e));
      assertTrue(copy.vertices.contains(e.start) && copy.vertices.contains(e.end));
    }
    for(int i=0; i<copy.vertices.size(); i++){
      Vertex2D v=copy.vertices(i);
      assertFalse(grid.vertices.contains(v));
      assertTrue(copy.edges.containsAll(v.edges));
    }
  }

  @Test
  public void removing_faces_cascades_and_centre_queries_find_the_middle(){
    Polyhedron2D grid=grid();
    Vertex2D middle=grid.get_center_vertex();
    assertEquals(1, middle.x, 1e-12);
    assertEquals(1, middle.y, 1e-12);
    assertTrue(grid.include_vertex(middle));
    assertTrue(grid.get_center_face() == grid.faces(3));

    // Removing the two triangles of a corner square drops its corner vertex and the two border
    // edges there, and leaves the diagonal with no face.
    Face2D f0=grid.faces(0), f1=grid.faces(1);
    grid.remove(f0);
    Edge2D diagonal=grid.vertices(0).get_common_edge(grid.vertices(4));
    assertTrue((diagonal.left_face == null) != (diagonal.right_face == null));
    grid.remove(f1);
    assertEquals(6, grid.faces.size());
    assertEquals(13, grid.edges.size());
    assertEquals(8, grid.vertices.size());
    assertFalse(grid.include_vertex(new Vertex2D(0, 0)));
    assertFalse(grid.contains(f1));
  }
}
