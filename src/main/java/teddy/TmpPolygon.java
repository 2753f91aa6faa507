package teddy;

/**
 * The vertices of one polygon while a Polyhedron is being built from lists.
 */
class TmpPolygon{
  LinkedList vertices;
  TmpPolygon(LinkedList vertices){
    this.vertices=vertices;
  }
}
