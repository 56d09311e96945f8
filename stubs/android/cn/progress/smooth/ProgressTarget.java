// Stand-in for the outside library cn.progress.smooth (a percent-smoothing helper): only the members
// the app calls.
package cn.progress.smooth;

/** A view whose percent (0 to 1) can be set at once or moved there smoothly. */
public interface ProgressTarget {
    float getPercent();

    void setPercent(float percent);

    void setSmoothPercent(float percent);
}
