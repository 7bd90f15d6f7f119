// Stand-in for AndroidAutoSize (me.jessyan:autosize), which Maven Central does not serve: the marker interface a
// page implements to keep its own (unadapted) density. This app does no density adaptation, so it only marks.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
