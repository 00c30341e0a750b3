#!/bin/bash
# Called by exec-maven-plugin (generate-sources) from the project dir, after dependency:copy-dependencies put the AARs in target/aar.
# 1) unpack each AAR; merge its classes.jar (+ libs/*.jar) into target/classes (=> on compile + test classpath)
# 2) aapt: compile app + all library res into target/resources.ap_, app R.java + full symbol table target/R.txt
# 3) per library package: R.java holding only the symbols in that AAR's R.txt (values from target/R.txt), like AGP does
# 4) write Robolectric's com/android/tools/test_config.properties onto the test classpath (binary resources mode)
set -eu
T=target FW=/usr/share/android-framework-res/framework-res.apk R=target/generated-sources/r
rm -rf $T/aar-x $R; mkdir -p $T/aar-x/rtxt $R $T/classes $T/test-classes/com/android/tools
S=() A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
for f in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  cat "$d/R.txt" >> $T/aar-x/rtxt/$pkg 2>/dev/null || touch $T/aar-x/rtxt/$pkg
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I $FW -J $R --output-text-symbols $T -F $T/resources.ap_
for p in $T/aar-x/rtxt/*; do
  pkg=$(basename "$p"); mkdir -p $R/${pkg//.//}
  awk -v pkg="$pkg" 'NR==FNR { want[$2" "$3]=1; next }
    ($2" "$3) in want { v=$4; for (i=5;i<=NF;i++) v=v" "$i; body[$2]=body[$2] "    public static " $1 " " $3 " = " v ";\n" }
    END { printf "package %s;\npublic final class R {\n", pkg; for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]; print "}" }' \
    "$p" $T/R.txt > $R/${pkg//.//}/R.java
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zalterix.sevgili
PROPS
