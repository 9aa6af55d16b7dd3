// Stand-in for Forge 47 (not the real loader): a mod's channel of numbered messages. Each message
// is encoded into a FriendlyByteBuf as its id and body, and decoded on the other end before its
// handler runs there.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The direction is ignored here; Forge checks it when the message arrives.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id);
    }

    public int messageCount() {
        return byId.size();
    }

    /** From the client to the server, where the sender is this client's server-side player. */
    public <M> void sendToServer(M message) {
        // Runs the handler before returning, unlike Forge, which sends a packet over the
        // connection.
        Connection connection = Minecraft.m_91087_().f_91074_.connection;
        receive(encode(message), connection.getPlayer());
    }

    /** From the server to the client at the other end of the connection. */
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        connection.send(new ClientboundCustomPayloadPacket(name, encode(message)));
    }

    /** Decodes a message and runs its handler; the sender is null on the client. */
    public void receive(FriendlyByteBuf buffer, ServerPlayer sender) {
        Message<?> message = byId.get(buffer.m_130242_());
        // Forge logs and drops an unknown id rather than throwing.
        if (message == null) {
            throw new IllegalStateException("Unknown message on channel " + name);
        }
        message.handle(buffer, new NetworkEvent.Context(sender));
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130130_(registered.id());
        registered.encoder().accept(message, buffer);
        return buffer;
    }

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        void handle(FriendlyByteBuf buffer, NetworkEvent.Context context) {
            M decoded = decoder.apply(buffer);
            context.enqueueWork(() -> consumer.accept(decoded, () -> context));
            context.setPacketHandled(true);
        }
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(id, encoder, decoder, consumer);
            channel.byType.put(type, message);
            channel.byId.put(id, message);
        }
    }
}
