#!/usr/bin/env bash
# Runs the app in Robolectric from its start, against the shop server replacement, then the user
# steps given as arguments, e.g.:  scripts/start.sh "tap:id/tab_mine" "wait:2000" back
# Each screen reached is printed; a PNG of the last one goes to target/screen.png.
cd "$(dirname "$0")/.."
steps=$(printf '%s;' "$@")
mvn -B -q test -Dtest=host.StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.steps="$steps" -DtrimStackTrace=false -Dsurefire.useFile=false
