#!/usr/bin/env bash
# Run by exec-maven-plugin (phase generate-sources), after maven-dependency-plugin copied the AARs
# to target/aar-files/{main,test}.
#   $1 = project basedir, $2 = project build directory (target)
# Needs a JDK (jar) and Debian's aapt2 + framework-res.apk (apt-get install -y aapt android-framework-res).
set -euo pipefail
BASE=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
AAPT2=${AAPT2:-aapt2}
OUT=$T/aapt; GEN=$T/generated-sources/aapt
command -v "$AAPT2" >/dev/null && [ -f "$FW" ] || {
  echo "android-build: needs aapt2 and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$OUT" "$GEN" "$T/aar"; mkdir -p "$OUT/compiled" "$OUT/assets" "$OUT/plugins" "$GEN"

# 0. unzip each AAR to target/aar/<file name>/ and its classes.jar + libs/*.jar into the class
#    output directory (main AARs -> target/classes, test-only AARs -> target/test-classes)
unpack() { # $1 = dir of .aar files, $2 = classes dest
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$2" && jar xf "$j" && rm -rf META-INF)
    done
    [ "$1" = "$T/aar-files/test" ] && mv "$d" "$d.test-only"
  done
  return 0
}
unpack "$T/aar-files/main" "$T/classes"
unpack "$T/aar-files/test" "$T/test-classes"

# 1. compile each unpacked AAR's res/ (target/aar/<artifact>/), note its Java package for R.java
overlays=(); pkgs=()
for d in "$T"/aar/*/; do
  case "$d" in *.test-only/) continue;; esac
  [ -d "$d" ] || continue
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$OUT/compiled/$n.zip"
    overlays+=(-R "$OUT/compiled/$n.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$OUT/assets/"; fi

# 2. plug-in style resource APKs, one per plugins/<name>/ (package id in plugins/<name>/package-id),
#    standing for the sibling/host packages the module refers to by literal ids (0x7a, 0x7f, 0x47, 0x3f).
#    Their XML and the module's XML name each other's ids, so each plug-in is linked twice: first without the
#    files that name the module's resources (this APK is what the module links against, its ids are kept),
#    then whole, against the module's APK (step 6), which also writes its R.java (the base library, 0x7a,
#    names its own resources through it).
link_plugin() { # $1 = plugin dir, $2 = compiled zip, $3 = stable ids, extra args...
  local p=$1 zip=$2 ids=$3; shift 3
  "$AAPT2" link -o "$OUT/plugins/$(basename "$p").apk" -I "$FW" --manifest "$p/AndroidManifest.xml" \
    --package-id "$(cat "$p/package-id")" --allow-reserved-package-id \
    --stable-ids "$ids" -R "$zip" --auto-add-overlay "$@"
}
includes=()
for p in "$BASE"/plugins/*/; do
  [ -f "$p/package-id" ] || continue
  n=$(basename "$p"); own=$OUT/plugin-src/$n; mkdir -p "$own"; cp -r "$p/res" "$own/"
  { grep -rl '@com.huawei.it.xinsheng.app.video:' "$own/res" || true; } | xargs -r rm
  "$AAPT2" compile --dir "$own/res" -o "$OUT/compiled/plugin1-$n.zip"
  link_plugin "$p" "$OUT/compiled/plugin1-$n.zip" "$p/stable-ids.txt" --emit-ids "$own/ids.txt"
  includes+=(-I "$OUT/plugins/$n.apk")
done

# 3. stable ids of the module (0x54) from the committed R classes the code was compiled with
#    (resources only: styleable arrays are no resources)
STABLE=$OUT/stable-ids.txt
for r in "$BASE"/src/main/java/com/huawei/it/xinsheng/app/video/R.java "$BASE"/src/main/java/com/garmevel/horizonSDK/R.java; do
  awk '/static final class/ { t = $5 } t != "styleable" && match($0, /int +[A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+;/) {
    s = substr($0, RSTART + 3, RLENGTH - 4); gsub(/ /, "", s); split(s, kv, "=")
    print "com.huawei.it.xinsheng.app.video:" t "/" kv[1] " = " kv[2] }' "$r"
done | sort -u > "$STABLE"

# 4. compile the module's own res/
"$AAPT2" compile --dir "$BASE/src/main/res" -o "$OUT/compiled/app.zip"

# 5. link: package id 0x54, ids pinned by the stable ids of step 3; libraries and app as overlays
#    (later -R wins). The app's own R goes to a throw-away package (the module keeps a hand-written R);
#    R classes of the AAR packages are generated with the same ids. Each plug-in APK is an include (-I),
#    like framework-res, so the module's XML may refer to them by name (@proto.plugin7f:color/c).
extra=$(IFS=:; echo "${pkgs[*]}")
"$AAPT2" link -o "$OUT/resources.ap_" -I "$FW" "${includes[@]}" \
  --manifest "$BASE/src/main/AndroidManifest.xml" \
  --package-id 0x54 --allow-reserved-package-id \
  --stable-ids "$STABLE" --emit-ids "$OUT/emitted-ids.txt" \
  --auto-add-overlay --no-version-vectors \
  "${overlays[@]}" -R "$OUT/compiled/app.zip" \
  -A "$OUT/assets" \
  --java "$GEN" --custom-package aapt.generated ${extra:+--extra-packages "$extra"}

# 6. the plug-ins again, whole, against the module's APK, with the ids of their first link
for p in "$BASE"/plugins/*/; do
  [ -f "$p/package-id" ] || continue
  n=$(basename "$p")
  "$AAPT2" compile --dir "$p/res" -o "$OUT/compiled/plugin-$n.zip"
  link_plugin "$p" "$OUT/compiled/plugin-$n.zip" "$OUT/plugin-src/$n/ids.txt" -I "$OUT/resources.ap_" --java "$GEN"
done

echo "android-build: linked resources.ap_ ($(( ${#overlays[@]} / 2 )) AAR res sets, R.java for ${#pkgs[@]} AAR packages, $(( ${#includes[@]} / 2 )) plug-in APKs as includes)"
