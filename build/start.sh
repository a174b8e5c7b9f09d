#!/bin/bash
# Starts the app: the stand-in shop server, then the launcher activity under Robolectric (AppLauncher), which prints
# what each screen shows and saves a PNG of the main screen in target/main-screen.png.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
. build/net.sh
make_net
mvn -B -q package -pl stubs/server "$@"
trap stop_server EXIT
start_server
mvn -B test -Dtest=AppLauncher "$@"
