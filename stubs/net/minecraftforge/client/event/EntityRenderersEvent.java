// Stands in for Forge's EntityRenderersEvent: posted on the mod bus while the client builds its renderers.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

public class EntityRenderersEvent {
    private EntityRenderersEvent() {}

    /** Lets mods add layers to the player renderers, one per skin model. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, PlayerRenderer> skins;
        private final EntityModelSet entityModels;

        public AddLayers(Map<String, PlayerRenderer> skins, EntityModelSet entityModels) {
            this.skins = skins;
            this.entityModels = entityModels;
        }

        public Set<String> getSkins() {
            return skins.keySet();
        }

        public PlayerRenderer getSkin(String name) {
            return skins.get(name);
        }

        public EntityModelSet getEntityModels() {
            return entityModels;
        }
    }
}
