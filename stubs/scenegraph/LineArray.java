// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

/**
 * Lines between consecutive pairs of vertices.
 */
public class LineArray extends Geometry{
}
