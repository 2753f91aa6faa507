/*
 * Binary min-heap of arbitrary objects keyed by a double cost, stored in a fixed array of 10000
 * slots with the root at index 0. insert sifts a new element up, deletemin moves the last element
 * to the root and sifts it down, and update changes a key and sifts it up.
 */
package teddy;

public class Heap {
	HeapElement[] data= new HeapElement[10000];
	/**
	 * Index of the last element; -1 means empty.
	 */
	int last= -1;
	

	
	public boolean is_empty(){
		if(last==-1)
			return true;
		else
			return false;
	}

	
	public void insert( Object object, double cost ) {
		last= last+1;
		data[last]= new HeapElement(object,cost);
		
		for(int i= last; i>0; i=(i-1)/2){
			if(data[(i-1)/2].cost > data[i].cost)
				swap( data, (i-1)/2, i );
			else
				return;
		}
	}


	public Object deletemin() {
		Object answer= data[0].object;
		data[0]= data[last];
		last= last-1;
		
		// The children of i sit at 2i+1 and 2i+2; the smaller child swaps up while it costs less.
		// E.g. i=1 compares slots 3 and 4.
		for(int i=0; i*2+1<=last;){
			
			if(data[i].cost > data[i*2+1].cost){

				if(i*2+2<=last && data[i*2+2].cost < data[i*2+1].cost){
					swap(data, i, i*2+2);
					i= i*2+2;
				}
				
				else{
					swap( data, i, i*2+1 );
					i= i*2+1;
				}
			}
			
			else if(i*2+2<=last && data[i].cost > data[i*2+2].cost){
				swap(data, i, i*2+2);
				i= i*2+2;
			}
			
			else
				return answer;
		}
		
		return answer;
	}


	/**
	 * Finds v by reference in a linear scan and only moves it toward the root, so heap order is
	 * restored only when the cost is lowered.
	 */
	public void update(Object v, double new_cost) {
		for(int i=0; i<=last; i++){
			if(data[i].object==v ){
				data[i].cost= new_cost;
				
				for(; i>0; i= (i-1)/2){
					if(data[(i-1)/2].cost > data[i].cost ){
						swap( data, (i-1)/2, i );
					}
					else
						return;
				}
				
			}
		}
	}
	

	public static void swap(Object[] A, int i, int j){
		Object tmp= A[i];
		A[i]= A[j];
		A[j]= tmp;
	}
}
