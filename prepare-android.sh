#!/usr/bin/env bash
# Puts the AAR dependencies on the class path, links the resources with Debian's aapt and builds
# the musickey stand-in. Run by Maven (generate-sources) after copy-dependencies put the AARs in
# target/aars.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/native
res=() dirs=() pkgs=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
      # aapt v1 reads neither v30+ folders nor these newer forms
      rm -rf "$d"/res/*-v3?
      find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res") dirs+=("$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
python3 pin-ids.py src/main/java/com/seltavan/opern/R.java $T/res-pinned src/main/res "${dirs[@]}"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -A src/main/assets \
  -S src/main/res -S $T/res-pinned "${res[@]}" -F $T/opern.ap_ -J $T/generated-sources/r --extra-packages "$extra"
# the given R.java is the app's R
rm -f $T/generated-sources/r/com/seltavan/opern/R.java
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/musickey.c -o $T/native/libmusickey.so
