#!/usr/bin/env bash
# Runs the example host app under Robolectric against the analysis API's stand-in (stubs/) and
# prints the texts the SDK's screen shows. Usage: example/run.sh [port]
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8765}
python3 stubs/analysis_api.py "$port" &
stub=$!
trap 'kill $stub' EXIT
mvn -B -q -Pexample test -Dtest=RunExample -Ddramwise.baseUrl="http://127.0.0.1:$port/"
