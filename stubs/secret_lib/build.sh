#!/bin/sh
# Builds the secret_lib stand-in (see secret_lib.c) for this machine's architecture.
# usage: stubs/secret_lib/build.sh [OUT_DIR]   (default OUT_DIR: <project>/target/native)
# Writes OUT_DIR/libsecret_lib.so, the file System.loadLibrary("secret_lib") looks for on Linux;
# run the JVM with -Djava.library.path=OUT_DIR.
set -eu
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-$HERE/../../target/native}
if [ -z "${JAVA_HOME:-}" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$OUT"
${CC:-gcc} -shared -fPIC -O2 -Wall -Wextra \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUT/libsecret_lib.so" "$HERE/secret_lib.c"
echo "built $OUT/libsecret_lib.so"
