#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar and
# target/aar-test onto the class paths, and has Debian's aapt generate the R classes and the
# resource package (target/resources.ap_) from the app's and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")"
framework_res=$1
t=target
rm -rf $t/aar-unpacked $t/generated-sources/r
mkdir -p $t/aar-unpacked $t/classes $t/test-classes $t/generated-sources/r
res=()
packages=()
unpack() { # aar, class folder
  local d=$t/aar-unpacked/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  dir=$d
}
for aar in $t/aar-test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" $t/test-classes
done
for aar in $t/aar/*.aar; do
  unpack "$aar" $t/classes
  [ -d "$dir/res" ] || continue
  # Three forms that aapt v1 cannot read: forward @id/ references, a format on an android: attr
  # inside a styleable, and the <id name=.../> shorthand.
  find "$dir/res" -name '*.xml' -exec sed -i -E \
    -e 's/"@id\//"@+id\//g' \
    -e 's/<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?/<attr name="\2"/g' \
    -e 's/<id name=/<item type="id" name=/g' {} +
  res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # The first commit's own androidx/cardview/R.java stays.
  [ "$package" = androidx.cardview ] || packages+=("$package")
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
