#!/bin/bash
# Makes R.java and the resource apk with aapt. Every id that the committed
# src/main/java/com/ixratia/R.java names keeps its value: a public.xml pins
# those of them that src/main/res defines.
# Usage: aapt.sh <project dir> <build dir> <framework-res.apk>
set -e
base="$1"; out="$2"; fw="$3"
manifest="$base/src/main/AndroidManifest.xml"
res="$base/src/main/res"
mkdir -p "$out/aapt-first" "$out/public/values" "$out/generated-sources/r"
aapt package -f -M "$manifest" -S "$res" -I "$fw" -J "$out/aapt-first"
awk '
  FNR == 1 { file++ }
  /public static final class/ { type = $5; next }
  /public static final int / && type != "styleable" {
    name = $5; sub(/=.*/, "", name); v = $0; sub(/.*= */, "", v); sub(/;.*/, "", v)
    if (file == 1) defined[type "/" name] = 1
    else if ((type "/" name) in defined) printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, v
  }' "$out/aapt-first/R.java" "$base/src/main/java/com/ixratia/R.java" > "$out/public-entries"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$out/public-entries"; echo '</resources>'; } > "$out/public/values/public.xml"
aapt package -f -M "$manifest" -S "$res" -S "$out/public" --auto-add-overlay -I "$fw" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
