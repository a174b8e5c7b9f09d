#!/bin/bash
# Starts the app: the stand-in shop server, then the launcher activity under Robolectric (AppLauncher), which prints
# what each screen shows and saves a PNG of the main screen in app/target/main-screen.png.
exec bash "$(dirname "$0")/test.sh" -Dtest=AppLauncher "$@"
