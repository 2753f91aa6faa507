// Stand-in for the VisualNumerics.math numeric library, which can't be had: singular value
// decomposition A = U S V^T of a matrix with at least as many rows as columns, handed on to JAMA.
package VisualNumerics.math;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

public class DoubleSVD{
  private final SingularValueDecomposition svd;

  public DoubleSVD(double[][] a){
    svd=new Matrix(a).svd();
  }
  /**
   * The singular values, largest first.
   */
  public double[] S(){
    return svd.getSingularValues();
  }
  public double[][] U(){
    return svd.getU().getArray();
  }
  /**
   * The pseudo-inverse V S^-1 U^T; singular values at rounding level count as zero.
   */
  public double[][] inverse(){
    double[] s=svd.getSingularValues();
    double tolerance=Math.max(svd.getU().getRowDimension(), s.length)*s[0]*Math.ulp(1.0);
    Matrix inverse_s=new Matrix(s.length, s.length);
    for(int i=0; i<s.length; i++){
      if(s[i] > tolerance) inverse_s.set(i, i, 1/s[i]);
    }
    return svd.getV().times(inverse_s).times(svd.getU().transpose()).getArray();
  }
}
