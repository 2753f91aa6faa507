package teddy;

/**
 * Asks that w0*v0 + w1*v1 + w2*v2, over vertex indices, lands at the 2D point v.
 */
class Constraint{
  Vertex2D v;
  int v0, v1, v2;
  double w0, w1, w2;
  Constraint(Vertex2D v, int v0, double w0, int v1, double w1, int v2, double w2){
    this.v=v;
    this.v0=v0;
    this.w0=w0;
    this.v1=v1;
    this.w1=w1;
    this.v2=v2;
    this.w2=w2;
  }
}
