#!/bin/bash
# Builds everything and runs all tests under Robolectric against the stand-in shop server.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
. build/net.sh
make_net
mvn -B -q package -pl stubs/server "$@"
trap stop_server EXIT
start_server
mvn -B test "$@"
