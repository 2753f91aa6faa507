/*
 * Fits the line p*x+q*y+c=0 through two 2D points and returns signed point distances to it.
 */
package teddy;

import VisualNumerics.math.DoubleMatrix;

class _Line2D{
	double p, q, d;
	double c;	// constante
	_Line2D(Vertex2D v0, Vertex2D v1){
		// line through the origin
		if(v0.x*v1.y == v0.y*v1.x){
			c=0;
			Vertex2D v=(v0.x == 0 && v0.y == 0) ? v1 : v0;
			this.p=v.y;
			this.q=-v.x;
		}else{
			c=1;
			// solve p*x+q*y=-1 for both points
			double a[][]={
				{ v0.x, v0.y },
				{ v1.x, v1.y }
			};
			double b[]	={ -1, -1 };
			try{
				double x[]	=DoubleMatrix.solve(a, b);
				this.p=x[0];
				this.q=x[1];
			}catch(Exception e){System.out.println(""+e);};
		}
		d=Math.sqrt(p*p+q*q);
	}
	public double distance(Vertex2D v){
		// Dividing by the length of (p, q) turns the line value into a signed distance.
		return (v.x*p+v.y*q+c)/d;
	}
}
