/* Stand-in for Fabric Loader, written for this project. */
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/**
 * A Java agent that boots SpongePowered Mixin, adds the mixin configs that the mods' fabric.mod.json files list,
 * and weaves them into the game's classes (net.minecraft.*) as they load.
 */
public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        System.setProperty("mixin.service", Service.class.getName());
        MixinBootstrap.init();
        for (JsonObject mod : FabricLoader.modDescriptions()) {
            // Each mixins entry must be a string; Fabric Loader also accepts objects with config
            // and environment, whereas here every config is added whatever the side.
            if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(c -> Mixins.addConfiguration(c.getAsString()));
        }
        Service.phases.accept(MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                // Only net/minecraft classes are woven here, while Fabric Loader lets mixins
                // target any class it loads, mod classes included.
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    String className = name.replace('/', '.');
                    return Service.transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** The Mixin service: classes and their bytes come from the system class loader. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        static IConsumer<MixinEnvironment.Phase> phases;
        static IMixinTransformer transformer;

        @Override
        public String getName() { return "StandIn"; }

        @Override
        public boolean isValid() { return true; }

        @Override
        public IClassProvider getClassProvider() { return this; }

        @Override
        public IClassBytecodeProvider getBytecodeProvider() { return this; }

        @Override
        public ITransformerProvider getTransformerProvider() { return null; }

        @Override
        public IClassTracker getClassTracker() { return null; }

        @Override
        public IMixinAuditTrail getAuditTrail() { return null; }

        @Override
        public Collection<String> getPlatformAgents() { return List.of(); }

        @Override
        public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

        @Override
        public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }

        @Override
        public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory factory) transformer = factory.createTransformer();
            super.offer(internal);
        }

        @Override
        public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
            super.wire(phase, phaseConsumer);
            phases = phaseConsumer;
        }

        @Override
        public URL[] getClassPath() { return new URL[0]; }

        @Override
        public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

        @Override
        public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            // Classes come from the system class loader, where Fabric Loader's Knot service
            // resolves them through its own game class loader.
            return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
        }

        @Override
        public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            return findClass(name, initialize);
        }

        @Override
        public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
            return getClassNode(name, runTransformers, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
                throws ClassNotFoundException, IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in.readAllBytes()).accept(node, readerFlags);
                return node;
            }
        }
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> values = new HashMap<>();

        private record Key(String name) implements IPropertyKey {
        }

        @Override
        public IPropertyKey resolveKey(String name) { return new Key(name); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name()); }

        @Override
        public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name(), value); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) values.getOrDefault(((Key) key).name(), defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            return String.valueOf(values.getOrDefault(((Key) key).name(), defaultValue));
        }
    }
}
