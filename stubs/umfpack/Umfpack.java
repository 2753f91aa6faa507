// Stand-in for umfpack, a native sparse solver that can't be had: it solves the normal equations
// (A^T A) x = A^T b of the matrices it is given, densely, through JAMA.
package umfpack;

import java.util.HashMap;
import java.util.Map;

import Jama.LUDecomposition;
import Jama.Matrix;

public class Umfpack{
  private final Map<Integer, Matrix> matrices=new HashMap<Integer, Matrix>();
  private final Map<Integer, LUDecomposition> factors=new HashMap<Integer, LUDecomposition>();
  private int last_id=0;

  /**
   * Returns the handle that the other calls take.
   */
  public int CreateMatrix(int rows, int cols){
    matrices.put(++last_id, new Matrix(rows, cols));
    return last_id;
  }
  public void SetMatrixEntry(int id, int row, int col, double value){
    matrices.get(id).set(row, col, value);
  }
  public void FactorATA(int id){
    Matrix a=matrices.get(id);
    factors.put(id, new LUDecomposition(a.transpose().times(a)));
  }
  /**
   * Writes into x the solution of (A^T A) x = A^T b; FactorATA must have run.
   */
  public void SolveATA(int id, double[] b, double[] x){
    Matrix atb=matrices.get(id).transpose().times(new Matrix(b, b.length));
    double[] solution=factors.get(id).solve(atb).getColumnPackedCopy();
    System.arraycopy(solution, 0, x, 0, x.length);
  }
  public void ReleaseMatrix(int id){
    matrices.remove(id);
    factors.remove(id);
  }
}
