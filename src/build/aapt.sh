#!/usr/bin/env bash
# Compiles the app's and all AARs' resources with Debian's aapt (aapt1, v10 / API 29 framework-res).
# Run by Maven (exec-maven-plugin, generate-sources) as:  aapt.sh <basedir> <target-dir>
#   in : src/main/AndroidManifest.xml, src/main/res, src/main/assets,
#        src/main/java/<package>/R.java     the committed R class: its ids are pinned (see 3.)
#        src/build/android-ext/             framework attrs newer than API 29 (see 2.)
#        <target>/aar/*/                    unpacked AARs (src/build/unpack-aars.sh)
#   out: <target>/resources.ap_             resource apk: binary manifest, resources.arsc, res/, assets/
#        <target>/generated-sources/aapt/   R classes of every library package, same ids as the table
#        <target>/generated-res/values/     public.xml + ids.xml generated from the committed R.java
#        <target>/R.txt, <target>/aapt.log
set -euo pipefail
base=${1:?basedir}; out=${2:?target dir}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt.sh: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "aapt.sh: $FW missing (apt-get install android-framework-res)" >&2; exit 1; }

aars=$out/aar
manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
committed_r=$base/src/main/java/${app_pkg//.//}/R.java

# 1. aapt2-only syntax found in AAR values (<id name="x"/>) -> aapt1 syntax
find "$aars" -path '*/res/values*' -name '*.xml' -print0 |
  xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'

# 2. framework attrs newer than API 29 that AARs reference (android:lStar, ...): a tiny "android"
#    package (aapt -x: package id 0x01) with the real SDK ids, as a second -I beside framework-res.apk
ext=$base/src/build/android-ext
aapt package -f -x -M "$ext/AndroidManifest.xml" -S "$ext/res" -F "$out/android-ext.apk"

# inputs shared by both aapt runs: app res first (wins), then every AAR's res as an overlay
res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
pkgs=()
while IFS= read -r m; do
  d=$(dirname "$m")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
done < <(find "$aars" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$app_pkg\$" | sort -u | paste -sd: -)

run_aapt() { # run_aapt <log> args...   (keeps ResourceType warnings out of the build output)
  local log=$1; shift
  if ! aapt package -f --auto-add-overlay --non-constant-id -M "$manifest" \
        -I "$FW" -I "$out/android-ext.apk" "$@" > "$log" 2>&1; then
    grep -v 'ResourceType W' "$log" >&2 || true
    echo "aapt.sh: aapt failed, full log in $log" >&2
    exit 1
  fi
}

# 3. pin ids to the committed R.java: every R field (but styleable) whose resource exists gets a
#    <public type name id> line; ids also an <item type="id"> (aapt1 applies public.xml before it
#    reads @+id/ in layouts). aapt1 takes a type's id from its public entries, gives the other types
#    the free type ids and the unpinned entries the free slots; a <public> for a resource that does
#    not exist is an error, hence the first run to learn what exists (and real names: R field
#    "Theme_Rada" is resource "Theme.Rada").
pins=$out/generated-res
rm -rf "$pins" "$out/R-unpinned.txt" "$out/pinned.count"
pin_args=()
if [ -f "$committed_r" ]; then
  mkdir -p "$pins/values"
  run_aapt "$out/aapt-unpinned.log" "${res_args[@]}" -F "$out/unpinned.ap_"
  aapt dump resources "$out/unpinned.ap_" 2>/dev/null |
    sed -n 's/^ *spec resource 0x[0-9a-f]* [^:]*:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' > "$out/resource-names.txt"
  awk -v pub="$pins/values/public.xml" -v ids="$pins/values/ids.xml" -v skipped="$out/R-unpinned.txt" '
    function num(v,  i, n, c) {              # decimal or 0x-hex literal -> number (mawk has no strtonum)
      if (v !~ /^0[xX]/) return v + 0
      n = 0; v = tolower(substr(v, 3))
      for (i = 1; i <= length(v); i++) { c = index("0123456789abcdef", substr(v, i, 1)) - 1; n = n * 16 + c }
      return n
    }
    FNR == NR { k = $1 " " $2; gsub(/[.:-]/, "_", k); real[k] = $2; next }   # resource-names.txt
    /class [A-Za-z_]+[ \t]*\{/ { match($0, /class [A-Za-z_]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
    type != "styleable" && match($0, /static (final )?int [A-Za-z0-9_]+ *= *(0[xX][0-9a-fA-F]+|[0-9]+)/) {
      s = substr($0, RSTART, RLENGTH); sub(/^static (final )?int /, "", s); split(s, f, / *= */)
      k = type " " f[1]
      if (!(k in real)) { print type "/" f[1] > skipped; next }
      printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, real[k], num(f[2]) > pub
      if (type == "id") printf "    <item type=\"id\" name=\"%s\"/>\n", real[k] > ids
      n++
    }
    END { print n + 0 }' "$out/resource-names.txt" "$committed_r" > "$out/pinned.count"
  for f in public ids; do
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo "<!-- generated by src/build/aapt.sh from $committed_r -->"
      echo '<resources>'; cat "$pins/values/$f.xml" 2>/dev/null || true; echo '</resources>'; } > "$pins/values/$f.tmp"
    mv "$pins/values/$f.tmp" "$pins/values/$f.xml"
  done
  pin_args=(-S "$pins")
  if [ -s "$out/R-unpinned.txt" ]; then
    echo "aapt.sh: WARNING $(wc -l < "$out/R-unpinned.txt") R.java field(s) name no resource, not pinned: $(head -5 "$out/R-unpinned.txt" | paste -sd' ' -) (all in $out/R-unpinned.txt)" >&2
  fi
fi

# 4. the real run: resource apk + R classes (library packages via --extra-packages)
gen=$out/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
run_aapt "$out/aapt.log" -m -J "$gen" --extra-packages "$extra" --output-text-symbols "$out" \
  "${res_args[@]}" "${pin_args[@]}" "${asset_args[@]}" -F "$out/resources.ap_"
if [ -f "$committed_r" ]; then
  rm -f "$gen/${app_pkg//.//}/R.java"   # the committed R.java is the app's R
fi
echo "aapt.sh: $out/resources.ap_, R for $(echo "$extra" | tr ':' '\n' | wc -l) library packages," \
     "$(cat "$out/pinned.count" 2>/dev/null || echo 0) ids pinned to the committed R.java"
