/*
 * A mutable 3×3 matrix of doubles kept in the public array e, indexed e[row][column]. It supports
 * in-place scaling and addition, an outer-product setter, an SVD-based decomposition and a Jacobi
 * eigen solver for symmetric n×n arrays. All instance methods read or change e directly, so code
 * sharing one Matrix33 sees each other's changes.
 */
package teddy;

import VisualNumerics.math.DoubleSVD;

public class Matrix33{
	public double[][] e;//成分
	public Matrix33(){
		e=new double[3][3];
		initialize();
	}
	//成分を０で初期化
	void initialize(){
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
				e[i][j]=0;
			}
		}
	}
	//成分を代入:引数は、１行の成分→２行の成分→・・・と順番
	public void set_element(double e00,double e01,double e02,double e10,double e11,double e12,double e20,double e21,double e22){
		e[0][0]=e00;e[0][1]=e01;e[0][2]=e02;
		e[1][0]=e10;e[1][1]=e11;e[1][2]=e12;
		e[2][0]=e20;e[2][1]=e21;e[2][2]=e22;
	}

	//自分にkをかける
	public void multiply(double k){
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
				e[i][j]*=k;
			}
		}
	}
	//自分に3*3の行列から加算
	public void add(Matrix33 m){
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
				e[i][j]+=m.e[i][j];
			}
		}
	}
	
	//直積:vec1・vec0^T をセット
	public void set_vec0_dot_transport_vec1(Vector3D vec0, Vector3D vec1){
		// Entry [i][j] is vec1 component i times vec0 component j; for vec0=(1,2,0) and
		// vec1=(0,0,3) the last row becomes (3,6,0) and every other entry is zero.
		e[0][0] = vec0.x * vec1.x;
		e[0][1] = vec0.y * vec1.x;
		e[0][2] = vec0.z * vec1.x;
		e[1][0] = vec0.x * vec1.y;
		e[1][1] = vec0.y * vec1.y;
		e[1][2] = vec0.z * vec1.y;
		e[2][0] = vec0.x * vec1.z;
		e[2][1] = vec0.y * vec1.z;
		e[2][2] = vec0.z * vec1.z;
	}
	
	/**
	 * Puts the first two singular values from S() into eVal and column k of U into row k of eVec
	 * for k=0,1, so only two directions are returned; the caller allocates both arrays.
	 */
	public void eValVec33(double[] eVal, double eVec[][]) {
		DoubleSVD svd = new DoubleSVD(e);
		eVal[0] = svd.S()[0];
		eVal[1] = svd.S()[1];
		eVec[0][0] = svd.U()[0][0];
		eVec[0][1] = svd.U()[1][0];
		eVec[0][2] = svd.U()[2][0];
		eVec[1][0] = svd.U()[0][1];
		eVec[1][1] = svd.U()[1][1];
		eVec[1][2] = svd.U()[2][1];
	}
	
	//
	//ヤコビ法で対称行列の固有値・固有ベクトルを求める
	//入力：det[][]
	//出力：eVal[]：固有値,eVec[][]：固有ベクトル
	static void eValVec(double det[][], int n, double eVal[], double eVec[][]) {
		int nr, i, k, j, m;
		double p, q, r, t, s, c, s2, c2;

		for (i = 0; i < n; i++) { // 単位行列で初期化
			for (j = 0; j < n; j++)
				eVec[i][j] = 0.;
			eVec[i][i] = 1.;
		}
		m = 0;
		// Sweeps until a pass finds no off-diagonal entry at or above 1e-12; det is overwritten,
		// and eVec accumulates the rotations so column k pairs with eVal[k].
		do {
			nr = 0;
			for (i = 0; i < n - 1; i++)
				for (j = i + 1; j < n; j++) {
					if (Math.abs(det[i][j]) < 1.0e-12) 
						continue;
					nr++;
					m++;
					p = (det[i][i] - det[j][j]) / 2;
					q = det[i][j];
					t = p / q;
					// s2=sin2θ, c2=cos2θ
					s2 = 1. / Math.sqrt(1. + t * t);
					if (q < 0)
						s2 = -s2;
					// s2 and c2 are sin2θ and cos2θ of the rotation that zeroes det[i][j]; the
					// branch divides by whichever half-angle value is larger. For [[2,1],[1,2]]:
					// p=0, q=1, s2=1, c2=0, c=s≈0.7071, and the diagonal becomes 3 and 1.
					c2 = t * s2;
					if (c2 > 0.) {
						c = Math.sqrt((1 + c2) / 2);
						s = s2 / c / 2;
					} else {
						s = Math.sqrt((1 - c2) / 2);
						c = s2 / s / 2;
					}
					r = det[i][i] + det[j][j];
					det[i][i] = r / 2 + p * c2 + q * s2;
					det[j][j] = r - det[i][i];
					det[j][i] = det[i][j] = 0;

					for (k = 0; k < n; k++) {
						if (k == i || k == j)
							continue;
						p = det[k][i];
						q = det[k][j];
						det[k][i] = det[i][k] = p * c + q * s;
						det[k][j] = det[j][k] = -p * s + q * c;
					}

					for (k = 0; k < n; k++) {
						p = eVec[k][i];
						q = eVec[k][j];
						eVec[k][i] = p * c + q * s;
						eVec[k][j] = -p * s + q * c;
					}
				} // END OF DOUBLE LOOP
		} while (nr != 0);

		for (i = 0; i < n; i++)
			eVal[i] = det[i][i];
	}

	public void print(){
		// Each printed line is one column of e, so the output shows the transpose.
		for(int j=0;j<3;j++){
			for(int i=0;i<3;i++){
				System.out.print(" "+e[i][j]);
			}
			System.out.println("");
		}
	}
}
