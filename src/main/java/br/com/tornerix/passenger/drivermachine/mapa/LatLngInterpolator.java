/*
 * Three interchangeable ways to compute the point a given fraction of the way from one LatLng to
 * another, all behind the same interpolate signature. Linear blends latitude and longitude
 * directly. LinearFixed does the same, but wraps the longitude difference so the path crosses the
 * 180th meridian when that route is shorter. Spherical follows the great circle: it turns both
 * points into unit vectors and blends them with slerp weights. None of them hold state, so one
 * instance can be shared by any number of callers.
 */
package br.com.tornerix.passenger.drivermachine.mapa;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // Example: a.latitude 10, b.latitude 20 and fraction 0.25 give (20-10)*0.25+10 = 12.5;
            // fractions outside 0..1 are not clamped and extrapolate past the endpoints.
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // Take the shortest path across the 180th meridian.
            if (Math.abs(lngDelta) > 180) {
                // Example: from longitude 170 to -170 the delta is -340, which becomes 20, so
                // fraction 0.5 gives 180 instead of 0; the result is not wrapped back into
                // -180..180 here.
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLat = Math.toRadians(from.latitude);
            double fromLng = Math.toRadians(from.longitude);
            double toLat = Math.toRadians(to.latitude);
            double toLng = Math.toRadians(to.longitude);
            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);

            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = Math.sin(angle);
            // Coincident points make the weights below divide by almost zero, so the start point
            // is returned unchanged; antipodal points (angle near pi) also have a tiny sine and
            // end up here.
            if (sinAngle < 1E-6) {
                return from;
            }
            // Slerp weights: at fraction 0 they are 1 and 0, and at fraction 1 they are 0 and 1,
            // so the blended vector starts at from and ends at to.
            double a = Math.sin((1 - fraction) * angle) / sinAngle;
            double b = Math.sin(fraction * angle) / sinAngle;

            // Converts from polar to vector and interpolate.
            double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
            double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
            double z = a * Math.sin(fromLat) + b * Math.sin(toLat);

            // Converts interpolated vector back to polar.
            double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
            double lng = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
        }

        /**
         * Returns the central angle in radians on a unit sphere; for example (0,0) to (0,90) gives
         * 2*asin(sqrt(0.5)) = pi/2.
         */
        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            // Haversine's formula
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2) +
                    Math.cos(fromLat) * Math.cos(toLat) * Math.pow(Math.sin(dLng / 2), 2)));
        }
    }
}
