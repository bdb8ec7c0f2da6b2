// Stand-in for the AMap SDK's MarkerOptions: what a new marker is made of; the code sets its
// position and icon on the Marker itself.
package com.amap.api.maps.model;

public class MarkerOptions {
}
